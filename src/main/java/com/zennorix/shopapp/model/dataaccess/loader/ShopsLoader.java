package com.zennorix.shopapp.model.dataaccess.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>AsyncTaskLoader</code> that loads Shops from the data source
 */
public class ShopsLoader extends AsyncTaskLoader<List<ShopTO>>
{
    /*------------------------------------------Private constants---------------------------------------------*/
    /**
     * Logger
     */
    private static final String TAG = "ShopsLoader";

    /*-------------------------------------------Private variables--------------------------------------------*/
    /*
     * <code>Context</code>
     */
    private Context mContext;
    /*
     * Shop id to load
     */
    private int shopId;
    /*
     * Shop list
     */
    private List<ShopTO> mShops;
    /*
     * Shop category ids
     */
    private int[] categories;

    /*-------------------------------------------Public methods----------------------------------------------*/
    /**
     * Constructor
     * @param context <code>Context</code>
     */
    public ShopsLoader ( Context context )
    {
        // With no shop id and no categories, loadInBackground loads all shops.
        super (context);

        mContext = context;
        shopId = -1;
        mShops = null;
        categories = null;
    }

    /**
     * Constructor to load a specific shop
     * @param context <code>Context</code>
     * @param shopId shop id to load
     */
    public ShopsLoader ( Context context, int shopId )
    {
        // Only a shopId greater than zero selects a single shop; otherwise all shops are loaded.
        super (context);

        mContext = context;
        this.shopId = shopId;
        mShops = null;
        categories = null;
    }

    /**
     * Constructor to load shops by categories
     * @param context <code>Context</code>
     * @param categories categories to load
     */
    public ShopsLoader ( Context context, int[] categories )
    {
        // A null or empty categories array falls through to loading all shops.
        super (context);

        mContext = context;
        shopId = -1;
        mShops = null;
        this.categories = categories;
    }

    /*--------------------------------------------------Overridden methods-----------------------------------------------*/
    /**
     * Background loading
     *
     * @return List<ShopTO>
     */
    @Override
    public List<ShopTO> loadInBackground ()
    {
        // The branches are checked in order: a shop id takes precedence over categories, and
        // categories take precedence over the full list.
        final FrontController controller = FrontController.getInstance ();

        // If there is a specific shop to load
        if ( shopId > 0 )
        {
            // Get shop
            ShopTO shop = controller.getShopBO ().findShopById ( mContext, shopId );
            // An unknown id gives an empty list.
            mShops = new ArrayList<ShopTO> ();
            if ( shop != null )
            {
                mShops.add ( shop );
            }
        }
        // If there are categories to search
        else if ( categories != null && categories.length > 0)
        {
            // Get shop list
            mShops = controller.getShopBO ().findShopsByCategories ( mContext, categories );
        }
        else
        {
            // Get shop list
            mShops = controller.getShopBO ().getAllShops ( mContext );
        }

        return mShops;
    }

    /**
     * Called when there is new data to deliver
     *
     * @param data List<ShopTO>
     */
    @Override
    public void deliverResult ( List<ShopTO> data )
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
        List<ShopTO> oldData = data;
        mShops = data;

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
        if ( mShops != null )
        {
            deliverResult ( mShops );
        }
        // A reload runs when content changed or nothing is cached.
        if ( takeContentChanged () || mShops == null )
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
    public void onCanceled ( List<ShopTO> data )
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
        if ( mShops != null )
        {
            onReleaseResources ( mShops );
            mShops = null;
        }
    }


    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    protected void onReleaseResources ( List<ShopTO> data )
    {
        // For a simple List<> there is nothing to do.
        // For something like a Cursor, we would close it here.
    }
}
