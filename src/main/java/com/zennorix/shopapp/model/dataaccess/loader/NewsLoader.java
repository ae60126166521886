package com.zennorix.shopapp.model.dataaccess.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>AsyncTaskLoader</code> that loads News from the data source
 */
public class NewsLoader extends AsyncTaskLoader<List<News>>
{
    /*------------------------------------------Private constants---------------------------------------------*/
    /**
     * Logger
     */
    private static final String TAG = "NewsLoader";

    /*-------------------------------------------Private variables--------------------------------------------*/
    /*
     * <code>Context</code>
     */
    private Context mContext;
    /*
     * News item to load information
     */
    private int mItemId;
    /*
     * News list
     */
    private List<News> mNews;

    /*-------------------------------------------Public methods----------------------------------------------*/
    /**
     * Constructor
     * @param context <code>Context</code>
     */
    public NewsLoader ( Context context )
    {
        // No item id is set, so loadInBackground loads the full news list.
        super (context);

        mContext = context;
        mItemId = -1;
        mNews = null;
    }

    /**
     * Constructor to load a specific news
     * @param context <code>Context</code>
     * @param itemId item id to load
     */
    public NewsLoader ( Context context, int itemId )
    {
        // Only an itemId greater than zero selects a single news item; zero or a negative id loads
        // the full list.
        super (context);

        mContext = context;
        mItemId = itemId;
        mNews = null;
    }

    /*--------------------------------------------------Overridden methods-----------------------------------------------*/
    /**
     * Background loading
     *
     * @return List<News>
     */
    @Override
    public List<News> loadInBackground ()
    {
        // Each call overwrites mNews, which is the cache onStartLoading checks.
        final FrontController controller = FrontController.getInstance ();

        // If there is a specific news to load
        if ( mItemId > 0 )
        {
            // Get news
            News tmpNews = controller.getNewsBO ().findNewsById ( mContext, mItemId );
            // When the id is not found, the list is empty.
            mNews = new ArrayList<News> ();
            if ( tmpNews != null )
            {
                mNews.add (tmpNews);
            }
        }
        else
        {
            // Get news list
            mNews = controller.getNewsBO ().findAllNews ( mContext );
        }


        return mNews;
    }

    /**
     * Called when there is new data to deliver
     *
     * @param data List<News>
     */
    @Override
    public void deliverResult ( List<News> data )
    {
        // Data arriving after a reset has no consumer, so its resources are released here.
        if ( isReset () )
        {
            if ( data != null )
            {
                onReleaseResources ( data );
            }
        }

        // oldData is the same reference as data, so the release below acts on the list just
        // delivered.
        List<News> oldData = data;
        mNews = data;

        // Data is cached even when stopped, and only sent to the consumer while the loader is
        // started.
        if ( isStarted () )
        {
            super.deliverResult ( data );
        }

        if ( oldData != null )
        {
            onReleaseResources ( oldData );
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading ()
    {
        if ( mNews != null )
        {
            // A cached list is delivered at once; a reload still follows if content changed.
            deliverResult ( mNews );
        }
        // A reload runs when content changed or nothing is cached, so a missing item is looked up
        // again on every start.
        if ( takeContentChanged () || mNews == null )
        {
            forceLoad ();
        }
    }


    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading()
    {
        // Attempt to cancel the current load task if possible.
        cancelLoad ();
    }


    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled ( List<News> data )
    {
        super.onCanceled ( data );

        // At this point we can release the resources associated with 'data' if needed.
        onReleaseResources ( data );
    }


    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset ()
    {
        // The cache is cleared after stopping, so the next start always loads again.
        super.onReset ();

        // Ensure the loader is stopped
        onStopLoading ();

        // At this point we can release the resources associated with 'mData' if needed.
        if ( mNews != null )
        {
            onReleaseResources ( mNews );
            mNews = null;
        }
    }


    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    protected void onReleaseResources ( List<News> data )
    {
        // For a simple List<> there is nothing to do.
        // For something like a Cursor, we would close it here.
    }
}
