package com.zennorix.shopapp.model.dataaccess.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.IncidenceComponent;

import java.util.List;

/**
 * <code>AsyncTaskLoader</code> that loads incidence components from the data source
 */
public class IncidenceComponentsLoader extends AsyncTaskLoader<List<IncidenceComponent>>
{
    /*------------------------------------------Private constants---------------------------------------------*/
    /**
     * Logger
     */
    private static final String TAG = "IncidenceComponentsLoader";

    /*-------------------------------------------Private variables--------------------------------------------*/
    /*
     * <code>Context</code>
     */
    private Context mContext;
    /*
     * Incidence components list
     */
    private List<IncidenceComponent> mComponents;

    /*-------------------------------------------Public methods----------------------------------------------*/
    /**
     * Constructor
     * @param context <code>Context</code>
     */
    public IncidenceComponentsLoader ( Context context )
    {
        super (context);

        mContext = context;
        mComponents = null;
    }

    /*--------------------------------------------------Overridden methods-----------------------------------------------*/
    /**
     * Background loading
     *
     * @return List<IncidenceComponent>
     */
    @Override
    public List<IncidenceComponent> loadInBackground ()
    {
        // The result is also kept in mComponents so that a later onStartLoading can hand it back
        // without reloading.
        final FrontController controller = FrontController.getInstance ();

        // Get the component list
        mComponents = controller.getIncidenceBO ().findAllComponents ( mContext );

        return mComponents;
    }

    /**
     * Called when there is new data to deliver
     *
     * @param data List<IncidenceComponent>
     */
    @Override
    public void deliverResult ( List<IncidenceComponent> data )
    {
        // Data arriving after a reset has no consumer, so its resources are released here.
        if ( isReset () )
        {
            if ( data != null )
            {
                onReleaseResources ( data );
            }
        }

        // oldData is the same reference as data, so the release below acts on the list that was
        // just delivered.
        List<IncidenceComponent> oldData = data;
        mComponents = data;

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
        // A cached list is delivered at once, so the consumer gets data without waiting for the
        // background load.
        if ( mComponents != null )
        {
            deliverResult ( mComponents );
        }
        // A reload runs when content changed or nothing is cached; a null result from the data
        // source leaves the cache null and so causes a new load on every start.
        if ( takeContentChanged () || mComponents == null )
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
    public void onCanceled ( List<IncidenceComponent> data )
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
        if ( mComponents != null )
        {
            onReleaseResources ( mComponents );
            mComponents = null;
        }
    }


    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    protected void onReleaseResources ( List<IncidenceComponent> data )
    {
        // For a simple List<> there is nothing to do.
        // For something like a Cursor, we would close it here.
    }
}
