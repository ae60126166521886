/*
 * Supplies one EventDetailFragment per event to a ViewPager, passing each event as a serialized
 * argument under "eventsItem". The page count is the size of the list it was given, which it keeps
 * by reference rather than copying.
 */
package com.zennorix.shopapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.shopapp.fragment.EventDetailFragment;
import com.zennorix.shopapp.model.Event;

import java.util.List;

public class EventsItemPagerAdapter extends FragmentPagerAdapter {
    private List<Event> mEventsList;

    public EventsItemPagerAdapter(FragmentManager fm, List<Event> eventsList) {
        super(fm);
        this.mEventsList = eventsList;
    }

    @Override
    public Fragment getItem(int position) {
        Event event = mEventsList.get(position);

        Fragment eventsItemFragment = new EventDetailFragment();
        Bundle arguments = new Bundle();
        // Passing the event as fragment arguments, rather than as a field, lets it survive when
        // the FragmentManager recreates the fragment.
        arguments.putSerializable("eventsItem", event);
        eventsItemFragment.setArguments(arguments);

        return eventsItemFragment;
    }

    @Override
    public int getCount() {
        return mEventsList.size();
    }

}
