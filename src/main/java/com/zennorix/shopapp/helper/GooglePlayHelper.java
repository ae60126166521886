package com.zennorix.shopapp.helper;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * A helper class for GooglePlay Service related stuff
 *
 */
public class GooglePlayHelper {
	
	public static final String TAG = "GooglePlayHelper";
	
	/**
	 * Method to check if Google Play Services is available
	 * @param context The activity
	 * @return True or false
	 */
	public static boolean checkPlayServices(Activity context) {
	    // Any result other than SUCCESS returns false, including states the user could resolve by
	    // updating or enabling the services.
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	    if (resultCode == ConnectionResult.SUCCESS) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
}
