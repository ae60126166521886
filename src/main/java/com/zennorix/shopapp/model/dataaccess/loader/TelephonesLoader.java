package com.zennorix.shopapp.model.dataaccess.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Telephone;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>AsyncTaskLoader</code> that loads telephones form the data source
 */
public class TelephonesLoader extends AsyncTaskLoader<List<Telephone>>
{
    /*------------------------------------------Private constants---------------------------------------------*/
    /**
     * Logger
     */
    private static final String TAG = "TelephonesLoader";

    /*-------------------------------------------Private variables--------------------------------------------*/
    /*
     * <code>Context</code>
     */
    private Context mContext;
    /*
     * Telephones list
     */
    private List<Telephone> mTelephonesList;
    /*
     * Telephone id to load
     */
    private int mTelephoneId;

    /*-------------------------------------------Public methods----------------------------------------------*/
    /**
     * Constructor
     * @param context <code>Context</code>
     */
    public TelephonesLoader ( Context context )
    {
        // mTelephonesList starts null, so the first start always triggers a load.
        super (context);

        mContext = context;
        mTelephoneId = -1;
    }

    /**
     * Constructor
     * @param context <code>Context</code>
     */
    public TelephonesLoader ( Context context, int telephoneId )
    {
        // Only a telephoneId greater than zero selects a single telephone; otherwise all
        // telephones are loaded.
        super (context);

        mContext = context;
        mTelephoneId = telephoneId;
    }

    /*--------------------------------------------------Overridden methods-----------------------------------------------*/
    /**
     * Background loading
     *
     * @return List<Telephone>
     */
    @Override
    public List<Telephone> loadInBackground ()
    {
        final FrontController controller = FrontController.getInstance ();

        // If there is a specific telephone to load
        if ( mTelephoneId > 0 )
        {
            Telephone telephone = controller.getTelephoneBO ().findTelephoneById( mContext, mTelephoneId );
            // An unknown id leaves mTelephonesList unchanged, so an earlier list, or null, is
            // returned.
            if ( telephone != null )
            {
                mTelephonesList = new ArrayList<Telephone> ();
                mTelephonesList.add ( telephone );
            }
        }
        else
        {
            // Get db telephones
            mTelephonesList = controller.getTelephoneBO ().getAllTelephones( mContext );
        }


        return mTelephonesList;
    }

    /**
     * Called when there is new data to deliver
     *
     * @param data List<Telephone>
     */
    @Override
    public void deliverResult ( List<Telephone> data )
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
        List<Telephone> oldData = data;
        mTelephonesList = data;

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
        if ( mTelephonesList != null )
        {
            deliverResult ( mTelephonesList );
        }
        // A reload runs when content changed or nothing is cached.
        if ( takeContentChanged () || mTelephonesList == null )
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
    public void onCanceled ( List<Telephone> data )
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
        if ( mTelephonesList != null )
        {
            onReleaseResources ( mTelephonesList );
            mTelephonesList = null;
        }
    }


    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    protected void onReleaseResources ( List<Telephone> data )
    {
        // For a simple List<> there is nothing to do.
        // For something like a Cursor, we would close it here.
    }
}
