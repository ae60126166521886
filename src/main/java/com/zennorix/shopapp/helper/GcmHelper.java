/*
 * Caches a push-messaging registration id in private shared preferences, tagged with the app's
 * versionCode at the time it was stored. storeRegistrationId writes the id and the current version
 * together. getGcmRegistrationId reads them back and returns the id only while that version still
 * matches, so after an app update callers get an empty id and must register again. Both paths
 * share one preferences file and the same two keys.
 */
package com.zennorix.shopapp.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class GcmHelper {
	
	private static final String APP_VERSION_PREFERENCE_NAME = "appVersion";
	private static final String GCM_PREFERENCES_FILE = "gcmPreferences";

	public static final String TAG = "GcmHelper";
	
	// App Server
	public static final String SERVER_URL = "http://server.example/town/";
	public static final String REGISTER_PATH = "/gcm-android/api/register-device";
	public static final String UNREGISTER_PATH = "/gcm-android/api/unregister-device";
	public static final String SERVER_REGISTER_VARNAME = "gcm_reg_id";
	public static final String REGISTRATION_ID_PREFERENCE_NAME = "registration_id";
	
	public static String getGcmRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		// A missing id reads as the empty default, and both branches treat that as not registered.
		String registration_id = prefs.getString(REGISTRATION_ID_PREFERENCE_NAME, "");
		if (registration_id.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			registration_id = "";
		}else {
			// A stored id with no version reads as Integer.MIN_VALUE and so fails the match. For
			// example, stored version 3 with installed version 4 returns an empty id.
			int registeredVersion = prefs.getInt(APP_VERSION_PREFERENCE_NAME, Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion) {
				Log.i(TAG, "App version changed.");
				registration_id = "";
			}
		}

		return registration_id;
	}
	
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private static SharedPreferences getGCMPreferences(Context context) {
		// The registration ID is persisted in shared preferences
		return context.getSharedPreferences(GCM_PREFERENCES_FILE,
				Context.MODE_PRIVATE);
	}

	public static void storeRegistrationId(Context context, String registration_id) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int app_version = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(REGISTRATION_ID_PREFERENCE_NAME, registration_id);
		editor.putInt(APP_VERSION_PREFERENCE_NAME, app_version);
		// commit writes synchronously, so the id and its version are saved as a pair before the
		// method returns.
		editor.commit();
	}
	
}
