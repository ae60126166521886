package com.zennorix.shopapp.model.dataaccess.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Event;

import java.util.Calendar;
import java.util.List;

/**
 * <code>AsyncTaskLoader</code> that loads the stored events whose last day is not yet past
 */
public class EventsLoader extends AsyncTaskLoader<List<Event>>
{
    private static final String TAG = "EventsLoader";

    private Context mContext;

    private List<Event> mEvents;

    public EventsLoader ( Context context )
    {
        super (context);

        mContext = context;
    }

    @Override
    public List<Event> loadInBackground ()
    {
        // An event's end_date is midnight of its last day, so the limit is the start of today
        Calendar today = Calendar.getInstance ();
        today.set ( Calendar.HOUR_OF_DAY, 0 );
        today.set ( Calendar.MINUTE, 0 );
        today.set ( Calendar.SECOND, 0 );
        today.set ( Calendar.MILLISECOND, 0 );
        mEvents = FrontController.getInstance ().getEventBO ().findAllEvents ( mContext, today.getTimeInMillis () );

        return mEvents;
    }

    @Override
    public void deliverResult ( List<Event> data )
    {
        mEvents = data;

        if ( isStarted () )
        {
            super.deliverResult ( data );
        }
    }

    @Override
    protected void onStartLoading ()
    {
        if ( mEvents != null )
        {
            deliverResult ( mEvents );
        }
        if ( takeContentChanged () || mEvents == null )
        {
            forceLoad ();
        }
    }

    @Override
    protected void onStopLoading ()
    {
        cancelLoad ();
    }

    @Override
    protected void onReset ()
    {
        super.onReset ();

        onStopLoading ();

        mEvents = null;
    }
}
