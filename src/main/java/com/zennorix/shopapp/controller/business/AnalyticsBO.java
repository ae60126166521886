package com.zennorix.shopapp.controller.business;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * 
 * Class to manage the control of Google Analytics
 * in the application.
 * 
 */
public class AnalyticsBO {
	
	/** Google Analytics instance */
	private static GoogleAnalytics mGa;
	
	/** Tracker for the access */
	private static Tracker mTracker;;
	

	/** Google Analytics property ID of the application */
	private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
	
	/* *************************************************************
	 * 												INITIALIZATION
	 * *************************************************************
	 */
	
	/**
	 * Initializes the google analytics tracker and attaches it to the
	 * current app. 
	 */
	public void initializeAnalytics(Context context) {
		// Must run before trackScreen or trackEvent, since both use the static tracker set here
		// and would fail on null otherwise.
		mGa = GoogleAnalytics.getInstance(context);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);
		
		// Only errors from the analytics library are logged.
		GoogleAnalytics.getInstance(context).getLogger().setLogLevel(Logger.LogLevel.ERROR);
	}
	
	
	/**
	 * Sets the screen name in GA and sends an app view hit.
	 * @param screenLabel Title of the screen
	 */
	public void trackScreen(String screenLabel){
		// The screen name stays set on the shared tracker, so later hits carry it until another
		// screen is tracked.
		mTracker.set("&cd", screenLabel);		
		mTracker.send(MapBuilder.createAppView().build());
	}
	
	
	/**
	 * Tracks an event in the system labeling for analytics. 
	 * We must indicate the category and label.
	 * 
	 * @param category E.g. shop
	 * @param action E.g. Show call
	 * @param label E.g. company name
	 * @param value numeric value for the event
	 */
	public void trackEvent(String category, String action, String label,
			Long value) {
		mTracker.send(MapBuilder
				.createEvent(category, action, label, value).build());
	}
}
