/*
 * Lists events in a ListView filled by an EventsLoader and refreshes the stored events in the
 * background. onCreateView sets up an empty adapter, starts the loader and launches
 * AsyncLoadEvents, which calls the event business object's fetchEvents. When that fetch finishes,
 * LoadEventsFromDb restarts the loader so the list is read again. onPause cancels an unfinished
 * fetch, and onResume starts a new one if the last fetch was cancelled. Loader creation and each
 * fetch call addedDataLoader on the host BaseActivity, with matching removedDataLoader calls when
 * they end. Row taps are passed to the host as an OnEventClickedListener.
 */
package com.zennorix.shopapp.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.adapter.EventsListAdapter;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnEventClickedListener;
import com.zennorix.shopapp.model.Event;
import com.zennorix.shopapp.model.dataaccess.loader.EventsLoader;

import java.util.ArrayList;
import java.util.List;

public class EventsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Event>> {
    private static final String TAG = "EventsListFragment";

    /**
     * Id of the only loader; onCreateLoader returns null for any other id.
     */
    private static final int EVENTS_LOADER = 0;

    private EventsListAdapter mAdapter;
    private OnEventClickedListener mEventListener;
    /**
     * Current background fetch, kept so that onPause can cancel it and onResume can tell whether
     * it was cancelled.
     */
    private AsyncLoadEvents mTask;

    private ListView mEventsLV;

    public static EventsListFragment newInstance() {
        EventsListFragment f = new EventsListFragment();
        return f;
    }

    public EventsListFragment() {}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_list, container, false);

        mEventsLV = (ListView) v.findViewById(R.id.eventsListLV);
        mEventsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Passes the adapter's whole event array and the tapped index to the host, which
                // picks the event at that position.
                mEventListener.onEventClicked(mAdapter.getEventsArray(), position);
            }
        });

        // Starts empty; onLoadFinished puts in the data once the loader delivers it.
        mAdapter = new EventsListAdapter(getActivity(), new ArrayList<Event>(0));
        mEventsLV.setAdapter(mAdapter);
        // initLoader reuses an existing loader with this id, while LoadEventsFromDb uses
        // restartLoader to discard it and query again.
        getLoaderManager().initLoader(EVENTS_LOADER, null, this);

        mTask = new AsyncLoadEvents();
        mTask.execute();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host cannot receive event clicks, so the row listener can
        // cast and call it without a check.
        if (!(activity instanceof OnEventClickedListener)) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnEventClicked");
        }
        mEventListener = (OnEventClickedListener)activity;
    }

    /**
     * A fetch that onPause cancelled before it finished runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTask != null && mTask.isCancelled()) {
            mTask = new AsyncLoadEvents();
            mTask.execute();
        }
    }

    @Override
    public void onPause() {
        // cancel(true) may interrupt the running fetch, and onCancelled then runs instead of
        // onPostExecute.
        if(mTask!=null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }
        super.onPause();
    }

    /**
     * Called after every fetch, whether it succeeded or failed, so the list is read again from
     * stored data.
     */
    public void LoadEventsFromDb() {
        getLoaderManager().restartLoader(EVENTS_LOADER, null, this);
    }

    /**
     * To get the events asynchronously
     */
    private class AsyncLoadEvents extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity)getActivity()).addedDataLoader();
        }

        @Override
        protected String doInBackground(String... params) {
            // An exception from fetchEvents is printed and turned into "error"; onPostExecute does
            // not check the result and reloads in both cases.
            String result = "ok";
            try {
                FrontController controller = FrontController.getInstance();
                controller.getEventBO().fetchEvents(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                result = "error";
            }
            return result;
        }
        @Override
        protected void onCancelled() {
            // getActivity returns null once the fragment is detached, so the counter is
            // decremented only while the fragment is attached.
            if(getActivity()!=null) {
                ((BaseActivity) getActivity()).removedDataLoader();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(getActivity()!=null) {
                ((BaseActivity) getActivity()).removedDataLoader();
                LoadEventsFromDb();
            }
        }
    }

    @Override
    public Loader<List<Event>> onCreateLoader(int loader_id, Bundle bundle) {
        // Only EVENTS_LOADER builds a loader, and it also raises the host's data-loader count,
        // which onLoadFinished or onLoaderReset lowers again.
        Loader<List<Event>> loader=null;
        switch (loader_id) {
            case EVENTS_LOADER:
                ((BaseActivity)getActivity()).addedDataLoader();
                loader = new EventsLoader(getActivity());
                break;
            default:
                break;
        }
        return  loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Event>> loader, List<Event> data) {
        ((BaseActivity)getActivity()).removedDataLoader();
        // Replaces the adapter's contents with the loaded list.
        mAdapter.setData(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Event>> loader) {
        ((BaseActivity)getActivity()).removedDataLoader();
        // When the loader is reset, the adapter is given null in place of a list.
        mAdapter.setData(null);
    }
}
