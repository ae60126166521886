/*
 * Lists telephones, first from local storage and then refreshed from the server. onCreateView
 * attaches an empty adapter, starts loader TELEPHONES_LOADER backed by TelephonesLoader, and
 * launches AsyncLoadTelephones, which saves server data through FrontController's telephone BO.
 * When that download finishes, LoadTelephonesFromDb restarts the loader so the adapter receives
 * the stored list. Work starts and ends are reported to the hosting BaseActivity through
 * addedDataLoader and removedDataLoader. The host must also implement OnTelephoneClicked, which
 * onAttach enforces and item clicks notify.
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
import com.zennorix.shopapp.adapter.TelephoneListAdapter;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnTelephoneClicked;
import com.zennorix.shopapp.model.Telephone;
import com.zennorix.shopapp.model.dataaccess.loader.TelephonesLoader;

import java.util.ArrayList;
import java.util.List;

public class TelephonesListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Telephone>> {

    private static final String TAG = "TelephonesListFragment";
    private ListView mTelephonesLV;

    // Data to feed list
    private TelephoneListAdapter mAdapter;

    private static final int TELEPHONES_LOADER = 1;

    // Telephone list click listener
    private OnTelephoneClicked mTelephoneListener;

    /**
     * The current server download; onResume replaces it with a fresh task if onPause cancelled it.
     */
    private AsyncLoadTelephones mTask;

    public static TelephonesListFragment newInstance() {
        TelephonesListFragment fragment = new TelephonesListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_telephones_list, container, false);

        mTelephonesLV = (ListView)rootView.findViewById(R.id.telephonesListLV);
        // The listener receives the whole current list plus the tapped index rather than a single
        // item.
        mTelephonesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mTelephoneListener.onTelephoneClicked(mAdapter.getTelephonesList(), position);
            }
        });

        // The adapter starts empty and is filled only when the loader delivers.
        mAdapter = new TelephoneListAdapter(getActivity(), new ArrayList<Telephone>());
        mTelephonesLV.setAdapter(mAdapter);

        // Init telephones loader
        getLoaderManager().initLoader(TELEPHONES_LOADER, null, this);

        // Every onCreateView starts a new download, separate from the restart onResume performs
        // after a cancel.
        mTask = new AsyncLoadTelephones();
        mTask.execute();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A download that onPause cancelled before it finished runs again.
        if (mTask != null && mTask.isCancelled()) {
            mTask = new AsyncLoadTelephones();
            mTask.execute();
        }
    }

    @Override
    public void onPause() {
        // cancel(true) also interrupts the background thread if doInBackground is running.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Once cancelled, onCancelled runs instead of onPostExecute, so the loader is not
            // restarted until onResume runs the download again.
            mTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement the interface fails here, when the fragment attaches,
            // rather than on the first click.
            mTelephoneListener = (OnTelephoneClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnTelephoneClicked");
        }
    }

    /**
     * Takes no parameters and returns "ok" or "error"; onPostExecute reloads from storage whatever
     * the result, so after a failure the list shows previously stored data.
     */
    private class AsyncLoadTelephones extends AsyncTask<String, Void, String> {

        /**
         * Runs on the main thread and counts the download as active work in the host, balanced by
         * removedDataLoader in onCancelled or onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity)getActivity()).addedDataLoader();
        }

        @Override
        protected String doInBackground(String... params) {
            String status = "ok";
            try {
                FrontController controller = FrontController.getInstance();
                // Any exception is printed and turned into the "error" result, so the task always
                // completes normally.
                controller.getTelephoneBO().saveTelephonesFromServer(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                status = "error";
            }
            return status;
        }

        @Override
        protected void onCancelled() {
            // The fragment may already be detached when the task ends, so the host is reached only
            // while attached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).removedDataLoader();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).removedDataLoader();
                LoadTelephonesFromDb();
            }
        }
    }

    /* ************************************************************************** */
    /* Data                                                                      */
    /* ************************************************************************** */

    public void LoadTelephonesFromDb() {
        // Init loader
        getLoaderManager().restartLoader(TELEPHONES_LOADER, null, this);
    }

    /*
	 * Loader delegate methods
	 */
    @Override
    public Loader<List<Telephone>> onCreateLoader(int id, Bundle bundle) {
        ((BaseActivity)getActivity()).addedDataLoader();
        // Each created load is counted in the host; onLoadFinished and onLoaderReset each
        // decrement that count.
        return new TelephonesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Telephone>> loader, List<Telephone> data) {
        ((BaseActivity)getActivity()).removedDataLoader();
        // Replaces the adapter contents with the loaded list.
        mAdapter.setData(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Telephone>> loader) {
        ((BaseActivity)getActivity()).removedDataLoader();
        // Passing null clears the list when the loader's data is no longer valid.
        mAdapter.setData(null);
    }


}
