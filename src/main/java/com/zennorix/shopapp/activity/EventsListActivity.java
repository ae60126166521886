package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnEventClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.Event;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the agenda and opens the detail pager at the event that was tapped.
 */
public class EventsListActivity extends BaseActivity implements OnEventClickedListener {

    private final static String TAG = "EventsListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_events_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Agenda);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrontController.getInstance().getAnalyticsBO().trackScreen(Constant.ANALYTICS_AGENDA_LIST);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animateBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                animateBack();
                r = true;
                break;

            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    public void onEventClicked(List<Event> eventsList, int position) {
        Intent intent = new Intent(this, EventDetailActivity.class);
        intent.putExtra(Constant.INTENT_KEY_EVENTS_LIST, (Serializable) eventsList);
        intent.putExtra(Constant.INTENT_KEY_EVENTS_LIST_ACTUAL_POSITION, position);

        startActivity(intent);

        overridePendingTransition(R.anim.back_front, R.anim.slide_out_left);
    }

    private void animateBack() {
        overridePendingTransition(R.anim.fadein_fast, R.anim.fit_to_center);
    }
}
