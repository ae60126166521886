/*
 * Lists news from the local database and refreshes it from the server. onCreateView sets up an
 * empty adapter, starts NewsLoader for stored items and runs AsyncLoadNews to download and save
 * server news; when the download ends, the loader restarts so the list shows the new rows. Each
 * load adds a data loader on the host BaseActivity and removes it when done. Item clicks go to the
 * host activity, which onAttach requires to implement OnNewsItemClickedListener.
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
import com.zennorix.shopapp.adapter.NewsAdapter;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnNewsItemClickedListener;
import com.zennorix.shopapp.model.News;
import com.zennorix.shopapp.model.dataaccess.loader.NewsLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<News>> {

	private static final String TAG = "NewsListFragment";
	/**
	 * Loader id; onCreateLoader builds a loader only for this id and returns null for any other.
	 */
	private static final int NEWS_LOADER = 0;
	
	private OnNewsItemClickedListener mNewsClickedListener;
	private NewsAdapter mNewsAdapter;
	private AsyncLoadNews mTask;
	private ListView mNewsLV;

	public static NewsListFragment newInstance() {
    	NewsListFragment f = new NewsListFragment();
    	return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_list, container, false);
		
		mNewsLV = (ListView)v.findViewById(R.id.newsList);
		
		mNewsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Passes the adapter's full current list together with the clicked index.
				mNewsClickedListener.onNewsItemClicked(mNewsAdapter.getNewsList(), position);
			}
		});
		
		mNewsAdapter = new NewsAdapter(getActivity(), new ArrayList<News>(0));
		
		mNewsLV.setAdapter(mNewsAdapter);
		
		// Stored news come from the database first, while the task fetches fresh news.
		getLoaderManager().initLoader(NEWS_LOADER, null, this);
		mTask = new AsyncLoadNews();
		mTask.execute();
		
		
		return v;
		
	}
	
	@Override
	public void onPause() {
		// Cancels an unfinished download; its onCancelled then removes the data loader.
		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED)
			mTask.cancel(true);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A download that onPause cancelled before it finished runs again.
		if (mTask != null && mTask.isCancelled()) {
			// An AsyncTask runs only once, so a new instance is needed.
			mTask = new AsyncLoadNews();
			mTask.execute();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Fails at attach time when the host cannot receive clicks, rather than at the first
		// click.
		if (!(activity instanceof OnNewsItemClickedListener)) {
			throw new ClassCastException(activity.toString() + "must implemenet NewsListFragment.OnNewsItemClickedListener");
		}
		mNewsClickedListener = (OnNewsItemClickedListener) activity;
	}
	
	public void LoadNewsFromDb() {
		// restartLoader drops the old loader and builds a new one through onCreateLoader, which
		// reads the database again.
		getLoaderManager().restartLoader(NEWS_LOADER, null, this);
	}
	
	private class AsyncLoadNews extends AsyncTask<String, Void, String> 
    {	
		@Override
	    protected void onPreExecute() 
	    {
	      super.onPreExecute();
	      ((BaseActivity) getActivity()).addedDataLoader();
	    }
	    
		@Override
	    protected String doInBackground(String... params)
	    {
			
			String status;
			try {
				FrontController controller = FrontController.getInstance();
				// Any exception ends as "error"; onPostExecute does not look at the status.
				controller.getNewsBO().saveNewsFromServer(getActivity());
				status = "ok";
			}
			catch (Exception e) {
				e.printStackTrace();
				status = "error";
			}
			return status;
	    }
		
		@Override
	    protected void onCancelled()
	    {
			// The fragment may already be detached when the cancel completes.
			if (getActivity() != null) {
				((BaseActivity) getActivity()).removedDataLoader();
			}
	    }
	    
		@Override
	    protected void onPostExecute(String result) 
	    {
	      super.onPostExecute(result);
	      //Since an update will happen on the DB, news must be reloaded
	      if (getActivity() != null) {
	    	  ((BaseActivity) getActivity()).removedDataLoader();
	    	  // Reloads from the database after both "ok" and "error".
	    	  LoadNewsFromDb();
	      }
	    }
    }

	@Override
	public Loader<List<News>> onCreateLoader(int loader_id, Bundle bundle) {
		Loader<List<News>> loader = null;
		switch (loader_id){
			case NEWS_LOADER: 
				((BaseActivity) getActivity()).addedDataLoader();
		 		// Paired with removedDataLoader in onLoadFinished.
		 		loader = new NewsLoader(getActivity());
		 	break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<News>> loader, List<News> data) {
		((BaseActivity) getActivity()).removedDataLoader();
		// Replaces the adapter contents; onLoaderReset passes null instead.
		mNewsAdapter.setData(data);
	}

	@Override
	public void onLoaderReset(Loader<List<News>> loader) {
		mNewsAdapter.setData(null);
	}
    
}
