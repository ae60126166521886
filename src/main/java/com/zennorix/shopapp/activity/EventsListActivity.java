package com.zennorix.shopapp.activity;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ScreenActivity;
import com.zennorix.shopapp.listener.OnEventClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.Event;

import java.util.List;

/**
 * Lists the agenda and opens the detail pager at the event that was tapped.
 */
public class EventsListActivity extends ScreenActivity implements OnEventClickedListener {

    public EventsListActivity() {
        super(R.layout.activity_events_list, R.string.Agenda, Constant.ANALYTICS_AGENDA_LIST,
                R.anim.fadein_fast, R.anim.fit_to_center);
    }

    @Override
    public void onEventClicked(List<Event> eventsList, int position) {
        openItemPager(EventDetailActivity.class, Constant.INTENT_KEY_EVENTS_LIST, eventsList,
                Constant.INTENT_KEY_EVENTS_LIST_ACTUAL_POSITION, position);
    }
}
