package com.zennorix.shopapp.activity.common;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

/**
 * Classe base que representa la informaciel de les activities
 * 
 */
public class BaseActivity extends ActionBarActivity {
	
	/**
	 * Etiqueta de la classe per debug
	 */
	private final String TAG = BaseActivity.class.getCanonicalName();
	
	/**
	 * Numero de loaders
	 */
	private int mLoaders = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content view is set by subclasses.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		supportRequestWindowFeature(Window.FEATURE_PROGRESS);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Loaders still pending when the screen pauses are forgotten, so the count starts from
		// zero on return.
		mLoaders = 0;
		setSupportProgressBarVisibility(false);
		super.onPause();
	}
	
	/**
	 * Indica que s'ha afegit un loader de dades
	 */
	public void addedDataLoader() {
		mLoaders++;
		if (mLoaders > 0) { 
			setSupportProgressBarVisibility(true);
		}
	}
	
	/**
	 * Indica que s'ha eliminat un loader de dades
	 */
	public void removedDataLoader() {
		// The count is clamped at zero, so an extra remove never leaves it negative and never
		// hides a later add.
		mLoaders--;
		if (mLoaders <= 0) { 
			setSupportProgressBarVisibility(false);
			mLoaders = 0;
		}
	}

}
