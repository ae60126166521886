package com.zennorix.shopapp.controller.business;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * Class to handle the information related with the user preferences
 * for the application stored in the shared preferences.
 * 
 */
public class UserPreferencesBO {
	
	/**
     * Fetches the time of the last time we fetched the shops from the server.
     * 
     * @param context
     * @return Long last update time of the shops
     */
    public Long getLastShopsUpdateTime(Context context) {
    	// All four accessors share the "shopsPreferences" file.
    	SharedPreferences userPreferences =  context.getSharedPreferences("shopsPreferences", Context.MODE_PRIVATE);

        // Returns 0 when no sync has been stored, which callers read as never synced.
        return userPreferences.getLong("lastShopsUpdate", 0L);
    }
    
    /**
     * Sets the time of the last time we fetched the shops from the server.
     * 
     * @param context
     */
    public void setLastShopsUpdateTime(Context context, Long time) {
    	SharedPreferences userPreferences =  context.getSharedPreferences("shopsPreferences", Context.MODE_PRIVATE);

        // commit writes synchronously and blocks the calling thread until the write finishes.
        userPreferences.edit().putLong("lastShopsUpdate", time).commit();
    }
    
    /**
     * Fetches the pending messages (notifications information).
     * 
     * @param context
     * @return String pendingMessages of the service
     */
    public String getPendingMessages(Context context) {
    	SharedPreferences userPreferences =  context.getSharedPreferences("shopsPreferences", Context.MODE_PRIVATE);

        // Returns an empty string, never null, when nothing has been stored.
        return userPreferences.getString("pending_info_messages", "");
    }
    
    /**
     * Stores the pending messages (notifications information).
     * 
     * @param context
     * @param messages pendingMessages of the service
     */
    public void setPendingMessages(Context context, String messages) {
    	SharedPreferences userPreferences =  context.getSharedPreferences("shopsPreferences", Context.MODE_PRIVATE);
    	userPreferences.edit().putString("pending_info_messages", messages).commit();
    }
}
