package com.zennorix.shopapp.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A helper class for Google Maps related stuff
 *
 */
public class GoogleMapsHelper {
	/**
	 * Method to check if the Google Maps app is installed
	 * @param ctx The context
	 * @return True or false
	 */
	
	public static boolean isGoogleMapAvailable(Context ctx) {
		// Reports whether the Maps package is installed; only its presence is checked, not whether
		// it is enabled.
		boolean isGoogleMapAvailable = false;
	    try{
	    	// Throws NameNotFoundException when the package is absent, which is how absence is
	    	// detected.
	    	ctx.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
	    	isGoogleMapAvailable = true;
	    } catch( PackageManager.NameNotFoundException e ){
	    	isGoogleMapAvailable = false;
	    }
	    
	    return isGoogleMapAvailable;
	}
	
}
