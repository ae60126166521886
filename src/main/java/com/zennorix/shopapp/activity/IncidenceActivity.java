/*
 * Incidence report screen that serves the IncidenceFragment in its layout as that fragment's
 * listener. When the fragment asks, the activity opens the image picker or the location map for a
 * result and passes the returned photo or coordinates back into the fragment. When the fragment
 * submits, the activity shows a progress dialog and runs UploadIncidenceTask, whose result comes
 * back in OnTaskCompleted. On success it shows a confirmation and finishes; on failure the form
 * stays open.
 */
package com.zennorix.shopapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.async.UploadIncidenceTask;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.fragment.IncidenceFragment;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.listener.OnAsyncTaskCompleted;
import com.zennorix.shopapp.listener.OnGalleryPhotoPickListener;
import com.zennorix.shopapp.listener.OnIncidenceMapClickedListener;
import com.zennorix.shopapp.listener.OnRegisterIncidenceListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.ErrorResponse;
import com.zennorix.shopapp.model.to.UploadIncidenceDTO;
import com.zennorix.shopapp.model.to.UploadIncidenceResponseDTO;
import com.zennorix.shopapp.ui.widget.SAProgressDialog;
import com.zennorix.shopapp.util.CommonDialogs;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;

public class IncidenceActivity extends BaseActivity implements
		OnGalleryPhotoPickListener, OnRegisterIncidenceListener,
		OnIncidenceMapClickedListener, OnAsyncTaskCompleted {

	// Image pick
	private File mSaveFile;
	/**
	 * Request codes that tell the two result sources apart in onActivityResult.
	 */
	private static final int PICK_PHOTO_FROM_GALLERY = 1;

	// Location select
	private static final int SELECT_MAP_LOCATION = 2;

	// Progress dialog for takecare while uploading
	private ProgressDialog mProgressDialog;

	// ===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incidence);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_incidence_form, menu);
		return true;
	}

	@Override
	protected void onStart() {

		super.onStart();

		FrontController fc = FrontController.getInstance();
		fc.getAnalyticsBO().trackScreen("Formulari d'incidència");
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Close the progress dialog to prevent context leak
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The fragment can be absent, so each branch checks for null before passing a result to
		// it.
		IncidenceFragment incidenceFragment = (IncidenceFragment) getSupportFragmentManager()
				.findFragmentById(R.id.incidenceActivityFragment);

		switch (requestCode) {

		case PICK_PHOTO_FROM_GALLERY:

			if (resultCode == RESULT_OK) {

				Uri mSelectedImageUri = null;

				// When the result has no Uri, the file that pickPhotoFromGallery() passed to the
				// picker is used as the selected image.
				if (data != null)
					mSelectedImageUri = data.getData();

				if (mSelectedImageUri == null) {
					mSelectedImageUri = Uri.fromFile(mSaveFile);
				}

				if (incidenceFragment != null) {
					incidenceFragment.showSelectedPhoto(mSelectedImageUri);
				}

			}

			break;

		case SELECT_MAP_LOCATION:

			if (resultCode == RESULT_OK) {

				// Reads the same extra keys that onIncidenceMapClicked() sends. A missing value
				// falls back to Constant.DEFAULT_USER_POSITION.
				double latitude = data.getDoubleExtra("selectedLatitude",
						Constant.DEFAULT_USER_POSITION.latitude);
				double longitude = data.getDoubleExtra("selectedLongitude",
						Constant.DEFAULT_USER_POSITION.longitude);

				if (incidenceFragment != null) {
					LatLng selectedLatLng = new LatLng(latitude, longitude);
					incidenceFragment.updateSelectedPosition(selectedLatLng);
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super.onBackPressed(), so the closing transition uses the reverse of the
		// center_to_fit entry animation.
		animateBack();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button closes the screen with the same reverse animation as back.
			finish();
			animateBack();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void animateBack() {

		// go to home link selection
		overridePendingTransition(R.anim.fadein_fast, R.anim.fit_to_center);
	}

	@Override
	public void pickPhotoFromGallery() {

		// The destination file is created first and handed to the picker, and onActivityResult
		// falls back to it. If it can't be created, an error dialog is shown and no picker opens.
		try {
			// First create a temporal file where the image should be saved
			mSaveFile = ImageHelper.createImageFile();
			// Open the native-image-picker
			ImageHelper.launchImagePicker(this, PICK_PHOTO_FROM_GALLERY,
					mSaveFile);

			overridePendingTransition(R.anim.center_to_fit, R.anim.fade_out);

		} catch (IOException e) {

			CommonDialogs.showErrorMessage(this, getResources().getString(
					R.string.images_couldnt_be_recovered));

			e.printStackTrace();
		}

	}

	@Override
	public void registerIncidence(UploadIncidenceDTO incidence) {

		// A new dialog is created for each submission and replaces the previous reference in
		// mProgressDialog.
		mProgressDialog = new SAProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.Sending));
		mProgressDialog.show();

		// Upload the incidence
		UploadIncidenceTask task = new UploadIncidenceTask(this);
		// The task receives this activity, and its outcome arrives in OnTaskCompleted().
		task.execute(incidence);

	}

	@Override
	public void onIncidenceMapClicked() {

		// Wait till and intent with the selected position is received
		IncidenceFragment incidenceFragment = (IncidenceFragment) getSupportFragmentManager()
				.findFragmentById(R.id.incidenceActivityFragment);

		Intent i = new Intent(this, LocationSelectionMapActivity.class);

		// Put the last selecte position
		if (incidenceFragment != null) {

			LatLng position = incidenceFragment.getSelectedPosition();

			// Extras are added only when the fragment already has a position, so the map screen
			// opens at the last chosen point.
			if (position != null) {

				i.putExtra("selectedLatitude", position.latitude);
				i.putExtra("selectedLongitude", position.longitude);
			}
		}

		startActivityForResult(i, SELECT_MAP_LOCATION);
		overridePendingTransition(R.anim.center_to_fit, R.anim.fade_out);
	}

	@Override
	public void OnTaskCompleted(Object result) {

		// Remove the data loader
		removedDataLoader();

		// Only an UploadIncidenceResponseDTO is handled. For any other result type, only the data
		// loader is removed.
		if (result instanceof UploadIncidenceResponseDTO) {

			// Remove the waiting dialog
			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			// Display a message to the user and end the activity
			UploadIncidenceResponseDTO response = (UploadIncidenceResponseDTO) result;
			// Only OK counts as success and closes the form. Any other value keeps the form open so
			// the user can retry.
			if (response.getUploadResult() == ErrorResponse.OK) {

				// Everything went ok
				CommonDialogs.showSuccessMessage(getApplicationContext(),
						getResources().getString(R.string.incidence_uploaded_correctly));

				// The form closes only after a successful upload. The message was shown with the
				// application context, so it does not depend on this activity.
				finish();

			} else {

				// Incidence not uploaded correctly
				CommonDialogs.showErrorMessage(getApplicationContext(),
						getResources().getString(R.string.incidence_not_uploaded));

			}
		}
	}

}
