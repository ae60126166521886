package com.zennorix.shopapp.model.dataaccess.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.ShopType;

import java.util.List;

/**
 * <code>AsyncTaskLoader</code> that loads shop types from the data source
 */
public class ShopTypesLoader extends AsyncTaskLoader<List<ShopType>>
{
    /*------------------------------------------Private constants---------------------------------------------*/
    /**
     * Logger
     */
    private static final String TAG = "ShopTypesLoader";

    /*-------------------------------------------Private variables--------------------------------------------*/
    /*
     * <code>Context</code>
     */
    private Context mContext;
    /*
     * Shop types
     */
    private List<ShopType> mShopTypes;

    /*-------------------------------------------Public methods----------------------------------------------*/

    /**
     * Constructor
     * @param context <code>Context</code>
     */
    public ShopTypesLoader ( Context context )
    {
        // mShopTypes starts null, so the first start always triggers a load.
        super (context);

        mContext = context;
    }

    /*--------------------------------------------------Overridden methods-----------------------------------------------*/
    /**
     * Background loading
     *
     * @return List<ShopType>
     */
    @Override
    public List<ShopType> loadInBackground ()
    {
        // The result is cached in mShopTypes for later starts.
        final FrontController controller = FrontController.getInstance ();

        // Get the shop types
        mShopTypes = controller.getShopBO ().getAllShopTypes( mContext );

        return mShopTypes;
    }

    /**
     * Called when there is new data to deliver
     *
     * @param data List<ShopType>
     */
    @Override
    public void deliverResult ( List<ShopType> data )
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
        List<ShopType> oldData = data;
        mShopTypes = data;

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
        // A cached list is delivered at once, without waiting for a reload.
        if ( mShopTypes != null )
        {
            deliverResult ( mShopTypes );
        }
        // A reload runs when content changed or nothing is cached.
        if ( takeContentChanged () || mShopTypes == null )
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
    public void onCanceled ( List<ShopType> data )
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
        if ( mShopTypes != null )
        {
            onReleaseResources ( mShopTypes );
            mShopTypes = null;
        }
    }


    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    protected void onReleaseResources ( List<ShopType> data )
    {
        // For a simple List<> there is nothing to do.
        // For something like a Cursor, we would close it here.
    }
}
