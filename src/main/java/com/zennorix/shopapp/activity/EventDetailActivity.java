package com.zennorix.shopapp.activity;

import android.support.v4.view.PagerAdapter;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ItemPagerActivity;
import com.zennorix.shopapp.adapter.EventsItemPagerAdapter;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.Event;

import java.util.List;

/**
 * Shows one event per page.
 */
public class EventDetailActivity extends ItemPagerActivity<Event> {

    public EventDetailActivity() {
        super(R.string.Agenda, Constant.INTENT_KEY_EVENTS_LIST, Constant.INTENT_KEY_EVENTS_LIST_ACTUAL_POSITION);
    }

    @Override
    protected PagerAdapter createPagerAdapter(List<Event> itemsList) {
        return new EventsItemPagerAdapter(getSupportFragmentManager(), itemsList);
    }

    @Override
    protected String getItemTitle(Event item) {
        return item.getTitle();
    }
}
