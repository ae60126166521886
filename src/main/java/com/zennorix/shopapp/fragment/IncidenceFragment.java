package com.zennorix.shopapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.fragment.common.BaseFragment;
import com.zennorix.shopapp.helper.FieldsValidator;
import com.zennorix.shopapp.helper.GcmHelper;
import com.zennorix.shopapp.helper.GooglePlayHelper;
import com.zennorix.shopapp.helper.UIHelper;
import com.zennorix.shopapp.listener.OnGalleryPhotoPickListener;
import com.zennorix.shopapp.listener.OnIncidenceMapClickedListener;
import com.zennorix.shopapp.listener.OnRegisterIncidenceListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.IncidenceComponent;
import com.zennorix.shopapp.model.dataaccess.loader.IncidenceComponentsLoader;
import com.zennorix.shopapp.model.to.UploadIncidenceDTO;
import com.zennorix.shopapp.util.CommonDialogs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that enables the user to manage a new incidence.
 */
public class IncidenceFragment extends BaseFragment implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
		LoaderManager.LoaderCallbacks<List<IncidenceComponent>> {

	private static final int IMAGE_QUALITY = 80;
	private static final int INCIDENCE_COMPONENTS_LOADER = 1;
	private static final int LOCATION_TIMEOUT = 10000;
	private static final int ZOOM_POSITION_OBTAINED = 17;
	private static final int ZOOM_POSITION_NOT_OBTAINED = 1;
	private static final int LOCATION_UPDATE_INTERVAL = 2000;
	private static final int MAX_IMAGES_TO_UPLOAD = 2;
	private static final int THUMBNAIL_INDEX = 0;
	private static final int IMAGE_THUMBNAIL_SIZE = 100; // dp.
	private static final String MAP_TAG = "MapFragmentTag0";
	private static final String UPLOAD_IMAGE_TAG_BASE = "UploadImage";
	private static final String INCIDENCE_IS_VALID = "valid";
	private static final String INCIDENCE_NOT_VALID = "not_valid";
	private GoogleMap mMap;
	private RelativeLayout mMapContainer;
	private ScrollView mScrollView;
	private ImageButton mAddImageButton;
	private LinearLayout mUploadImagesContainer;
	private Handler mHandler;
	private Runnable mRunnable;
	private LocationRequest mLocationRequest;
	private LocationClient mLocationClient;
	private LatLng mSelectedPosition;
	private int mSelectedZoom;
	private boolean mLocationObtained = false;
	private OnGalleryPhotoPickListener mPickGalleryPhotoListener;
	private OnRegisterIncidenceListener mRegisterIncidenceListener;
	private OnIncidenceMapClickedListener mMapClickedListener;
	private List<ImageView> mImagesToUpload;
	private List<IncidenceComponent> mComponents;
	private SupportMapFragment mMapFragment;
	private View.OnClickListener mDeletePhotoClickListener;
	private AsyncLoadComponents mTask;
	private AsyncPrepareIncidence mIncidenceTask;
	private Spinner mComponentSpinner;
	private UploadIncidenceDTO mIncidence;
	private EditText mEmailEdit;
	private EditText mTelephoneEdit;
	private EditText mDescriptionEdit;
	private EditText mNameEdit;
	private TextView mMapLabel;
	private TextView mComponentsLabel;
	private CheckBox mLegalTextCheck;
	private TextView mLegalTextLink;
	private String mFormErrorText;

	/**
	 * Get a new {@link IncidenceFragment} instance.
	 */
	public static IncidenceFragment newInstance() {
		IncidenceFragment f = new IncidenceFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment.
		View v = inflater.inflate(R.layout.fragment_incidence, container, false);

		mMapContainer = (RelativeLayout) v
				.findViewById(R.id.fragment_incidence_map_container);
		mScrollView = (ScrollView) v
				.findViewById(R.id.fragment_incidence_main_view);
		mAddImageButton = (ImageButton) v
				.findViewById(R.id.fragment_incidence_upload_button);
		mUploadImagesContainer = (LinearLayout) v
				.findViewById(R.id.fragment_incidence_attached_images_container);
		mComponentSpinner = (Spinner) v
				.findViewById(R.id.fragment_incidence_component_spinner);
		mEmailEdit = (EditText) v
				.findViewById(R.id.fragment_incidence_email_edit);
		mTelephoneEdit = (EditText) v
				.findViewById(R.id.fragment_incidence_telephone_edit);
		mDescriptionEdit = (EditText) v
				.findViewById(R.id.fragment_incidence_description_edit);
		mNameEdit = (EditText) v
				.findViewById(R.id.fragment_incidence_name_edit);
		mMapLabel = (TextView) v
				.findViewById(R.id.fragment_incindence_map_label);
		mComponentsLabel = (TextView) v
				.findViewById(R.id.fragment_incidence_component_label);
		mLegalTextCheck = (CheckBox) v
				.findViewById(R.id.fragment_incidence_legal_text_check);
		mLegalTextLink = (TextView) v
				.findViewById(R.id.fragment_incidence_legal_text);
		mImagesToUpload = new ArrayList<ImageView>();
		mLocationObtained = false;
		mComponents = new ArrayList<IncidenceComponent>();

		initMap();

		initListeners();

		// Two sources fill the components list: the loader's stored data and the server fetch. A
		// non-empty server list replaces the loader's data.
		getLoaderManager().initLoader(INCIDENCE_COMPONENTS_LOADER, null, this);
		mTask = new AsyncLoadComponents();
		mTask.execute();

		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;

		switch (item.getItemId()) {
		case R.id.action_incidence_send:
			mIncidenceTask = new AsyncPrepareIncidence();
			mIncidenceTask.execute();
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The activity must implement all three listeners.
		boolean listenersImplemented = true;

		// Check that the activity propagates the listeners.
		if (activity instanceof OnGalleryPhotoPickListener) {
			mPickGalleryPhotoListener = (OnGalleryPhotoPickListener) activity;
		} else {
			listenersImplemented = false;
		}
		if (activity instanceof OnRegisterIncidenceListener) {
			mRegisterIncidenceListener = (OnRegisterIncidenceListener) activity;
		} else {
			listenersImplemented = false;
		}
		if (activity instanceof OnIncidenceMapClickedListener) {
			mMapClickedListener = (OnIncidenceMapClickedListener) activity;
		} else {
			listenersImplemented = false;
		}

		if (!listenersImplemented) {
			throw new ClassCastException(
					activity.toString()
							+ "must implement OnGalleryPhotoPickListener and OnRegisterIncidenceListener and OnIncidenceMapClickedListener");
		}
	}

	@Override
	public void onStop() {
		// The client is disconnected here and reconnected in onStart, so location updates stop
		// while the fragment is not visible.
		if (mLocationClient != null && mLocationClient.isConnected()) {
			disconnectLocation();
		}

		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Only connects when no position is known yet. A position picked or obtained earlier is
		// kept across stop and start.
		if (mLocationClient != null && mSelectedPosition == null) {
			connectLocation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the timeout that onPause dropped while the location is still awaited, and runs
		// again a components download that onPause cancelled before it finished.
		if (mLocationClient != null && !mLocationObtained
				&& (mLocationClient.isConnected() || mLocationClient.isConnecting())) {
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, LOCATION_TIMEOUT);
		}
		if (mTask != null && mTask.isCancelled()) {
			mTask = new AsyncLoadComponents();
			mTask.execute();
		}
	}

	@Override
	public void onPause() {
		// The timeout runnable and both tasks are stopped here, so none of them reaches a detached
		// activity. Their cancel callbacks remove the data loader indicator.
		if (mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
			mTask.cancel(true);
		}
		if (mIncidenceTask != null) {
			mIncidenceTask.cancel(true);
		}

		super.onPause();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mHandler.removeCallbacks(mRunnable);
		((BaseActivity) getActivity()).removedDataLoader();

		locationNotObtained();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// A cached last location is used straight away. Otherwise one update is requested, limited
		// by setNumUpdates(1), and the timeout set in connectLocation still applies.
		Location location = mLocationClient.getLastLocation();
		if (location != null) {
			((BaseActivity) getActivity()).removedDataLoader();

			locationObtained(location);
		} else {
			// If no update arrives within LOCATION_TIMEOUT, the runnable from setupLocationTimeout
			// falls back to the default position.
			mLocationClient.requestLocationUpdates(mLocationRequest, this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		((BaseActivity) getActivity()).removedDataLoader();
		locationObtained(location);
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public Loader<List<IncidenceComponent>> onCreateLoader(int loaderId,
			Bundle bundle) {
		Loader<List<IncidenceComponent>> loader;

		switch (loaderId) {
		case INCIDENCE_COMPONENTS_LOADER:
			((BaseActivity) getActivity()).addedDataLoader();

			loader = new IncidenceComponentsLoader(getActivity());
			break;
		default:
			loader = null;
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(final Loader<List<IncidenceComponent>> loader,
			final List<IncidenceComponent> components) {
		((BaseActivity) getActivity()).removedDataLoader();

		mComponents = components;
		setupComponentsSpinner();
	}

	@Override
	public void onLoaderReset(Loader<List<IncidenceComponent>> loader) {
		((BaseActivity) getActivity()).removedDataLoader();
	}

	/**
	 * Show a photo selected by user.
	 */
	public void showSelectedPhoto(Uri uri) {
		// We need to map the dpi to pixels we can use.
		float scale = getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding to the nearest pixel. Example: 100 dp at density 1.5
		// gives (int)(150.5) = 150 px.
		int pixels = (int) (IMAGE_THUMBNAIL_SIZE * scale + 0.5f);

		// Create the relative layout that will contain the image and the button
		// to delete it from the list.
		RelativeLayout rl = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
				pixels, pixels);
		rlParams.rightMargin = 10;
		rl.setLayoutParams(rlParams);
		rl.setBackgroundColor(getResources().getColor(R.color.white));
		int layoutPadding = (int) getResources().getDimension(
				R.dimen.shopapp_border);
		rl.setPadding(layoutPadding, layoutPadding, layoutPadding,
				layoutPadding);
		rl.requestLayout();

		// Create the image.
		ImageView iv = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixels, pixels);
		iv.setLayoutParams(params);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.requestLayout();
		// The tag is the image's index in mImagesToUpload. The delete listener finds the image by
		// comparing tags, so two images with the same tag would be mixed up.
		iv.setTag(UPLOAD_IMAGE_TAG_BASE + mImagesToUpload.size());
		iv.setImageURI(uri);
		mImagesToUpload.add(iv);

		// Create the delete button.
		Button btn = new Button(getActivity());
		// In this case, the size will be half the size of the image.
		int size = ((int) (IMAGE_THUMBNAIL_SIZE * scale + 0.5f)) / 2;
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				size, size);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int textSize = 20;
		btn.setBackgroundColor(getResources().getColor(R.color.black_transparent));
		btn.setTextColor(getResources().getColor(R.color.dark_gray));
		btn.setTextSize(textSize);
		btn.setIncludeFontPadding(false);
		btn.setLayoutParams(btnParams);
		btn.setText(getResources().getString(R.string.delete_image_sign));
		btn.setOnClickListener(mDeletePhotoClickListener);
		btn.requestLayout();

		// Add the image and the button to the relative layout.
		rl.addView(iv);
		rl.addView(btn);

		// Add the new relative layout to the layout that wraps all the other
		// relative layouts.
		mUploadImagesContainer.addView(rl, mImagesToUpload.size() - 1);

		// Hide the button if the max amount of photos were added.
		if (mImagesToUpload.size() >= MAX_IMAGES_TO_UPLOAD) {
			mAddImageButton.setVisibility(View.GONE);
		}

		// Automatically scroll to the photos just added.
		int[] viewLocation = new int[2];
		UIHelper.getRelativePositionInView(mUploadImagesContainer, mScrollView,
				viewLocation);
		mScrollView.scrollTo(0, viewLocation[1]);
	}

	/**
	 * Update the selected position for the user.
	 */
	public void updateSelectedPosition(LatLng position) {
		mSelectedPosition = position;
		mSelectedZoom = ZOOM_POSITION_OBTAINED;
		drawPosition();
		centerMap();
	}

	/**
	 * Draw a position on the map.
	 */
	private void drawPosition() {
		mMap.clear();
		mMap.addMarker(new MarkerOptions().position(mSelectedPosition).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.ic_ubicacio)));
	}

	/**
	 * Center position on {@link #mSelectedPosition} with the {@link #mSelectedZoom}.
	 */
	private void centerMap() {
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mSelectedPosition,
				mSelectedZoom));
	}

	private void initListeners() {
		// Listener for button to add images. When button is pressed, allow the
		// user to select a image from its gallery to upload.
		mAddImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPickGalleryPhotoListener != null) {
					mPickGalleryPhotoListener.pickPhotoFromGallery();
				}
			}
		});

		// Check if Google Play Services are available.
		if (GooglePlayHelper.checkPlayServices(getActivity())) {
			// Init the connection to Google Play Services' location system.
			mLocationClient = new LocationClient(getActivity(), this, this);

			mLocationRequest = LocationRequest.create();
			mLocationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
			// Only one fix is needed to place the marker. locationObtained then disconnects the
			// client anyway.
			mLocationRequest.setNumUpdates(1);
			mLocationRequest
					.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		} else {
			// Without Play Services, mLocationClient stays null, so every location path skips
			// connecting and the map is hidden.
			mMapContainer.setVisibility(View.GONE);
			mMapLabel.setVisibility(View.GONE);
		}

		// Listener for button to delete a image. When the button is pressed, we
		// search for the button in the list and delete it from the layout.
		// Also, update the tags of all the other images in the list so them can
		// be removed later on.
		mDeletePhotoClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout parent = (RelativeLayout) v.getParent();
				ImageView iv = (ImageView) parent.getChildAt(THUMBNAIL_INDEX);

				int foundPosition = -1;
				for (int i = 0; i < mImagesToUpload.size(); i++) {
					ImageView image = mImagesToUpload.get(i);
					// Tags are compared rather than views, because the delete button only knows
					// its parent layout. The thumbnail is child 0, as added in showSelectedPhoto.
					if (!image.getTag().equals(iv.getTag())) {
						if (foundPosition >= 0) {
							// Each image after the deleted one shifts down one slot, so its tag is
							// renumbered to its new index and stays equal to its list position.
							// Example: with tags UploadImage0 and UploadImage1, deleting the first
							// leaves UploadImage0 on the survivor. Later images reuse these tags,
							// so they must stay unique.
							image.setTag(UPLOAD_IMAGE_TAG_BASE + (i - 1));
						}
					} else {
						foundPosition = i;
					}
				}

				if (foundPosition >= 0) {
					mImagesToUpload.remove(foundPosition);
				}

				// Delete the image since there is one less image than before.
				mUploadImagesContainer.removeView(parent);

				// Show the button again when one image is deleted.
				mAddImageButton.setVisibility(View.VISIBLE);
			}
		};

		mLegalTextLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = Constant.LEGAL_TERMS_URL_LINK;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
	}

	private void initMap() {
		mMapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_incidence_map);
		// getMap may return null. In that case no click listeners are set, and mMap is
		// dereferenced without a check in drawPosition and centerMap.
		mMap = mMapFragment.getMap();

		// Check if we were successful in obtaining the map.
		if (mMap != null) {
			// Disable the gestures of the map since in this point they just
			// serve as informative 'preview'.
			mMap.getUiSettings().setAllGesturesEnabled(false);
			mMap.getUiSettings().setZoomControlsEnabled(false);
			// When map is clicked, notify its owner.
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					mMapClickedListener.onIncidenceMapClicked();
				}

			});
			// When user clicks in the map's marker, notify its owner.
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					mMapClickedListener.onIncidenceMapClicked();
					// Returning true consumes the click, so the default marker behaviour (info
					// window and camera move) does not run.
					return true;
				}
			});
		}
	}

	/**
	 * Handles the case in which the location of the user couldn't be obtained.
	 * For this, we will set the default position.
	 */
	private void locationNotObtained() {
		mSelectedZoom = ZOOM_POSITION_NOT_OBTAINED;
		mSelectedPosition = Constant.DEFAULT_USER_POSITION;
		if (mLocationClient != null) {
			disconnectLocation();
		}
		drawPosition();
		centerMap();
	}

	/**
	 * Handles the case in which the location of the user could be obtained.
	 */
	private void locationObtained(Location location) {
		// Setting this flag makes the pending timeout runnable do nothing when it fires.
		mLocationObtained = true;
		mSelectedZoom = ZOOM_POSITION_OBTAINED;
		mSelectedPosition = new LatLng(location.getLatitude(),
				location.getLongitude());
		// Stops further updates once a fix is in hand. This matters when the fix came from
		// requestLocationUpdates.
		disconnectLocation();
		drawPosition();
		centerMap();
	}

	/**
	 * Prepare the incidence to send it.
	 */
	private boolean prepareIncidence() {
		// Validate the form.
		boolean validForm = validateForm();
		if (mRegisterIncidenceListener != null && validForm) {
			String userName = mNameEdit.getText().toString();
			String email = mEmailEdit.getText().toString();
			String telephone = mTelephoneEdit.getText().toString();

			mIncidence = new UploadIncidenceDTO();
			mIncidence.setUserName(userName);
			if (mComponentSpinner.getSelectedItem() != null) {
				int componentId = ((IncidenceComponent) mComponentSpinner
						.getSelectedItem()).getComponentId();
				mIncidence.setComponentId(componentId);
			}
			mIncidence.setEmail(email);
			String description = mDescriptionEdit.getText().toString();
			mIncidence.setDescription(description);
			mIncidence.setPhone(telephone);
			if (mSelectedPosition != null) {
				mIncidence.setLat(mSelectedPosition.latitude);
				mIncidence.setLon(mSelectedPosition.longitude);
			}
			// The method runs on the AsyncPrepareIncidence background thread, and so does this
			// JPEG/Base64 encoding. Every attached thumbnail is re-encoded at IMAGE_QUALITY 80
			// from the bitmap held by its ImageView.
			mIncidence.setGcmToken(GcmHelper
					.getGcmRegistrationId(getActivity()));
			List<String> uploadFiles = new ArrayList<String>();
			for (ImageView iv : mImagesToUpload) {
				BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG,
						IMAGE_QUALITY, byteArrayOutputStream);
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				String imageEncoded = Base64.encodeToString(byteArray,
						Base64.DEFAULT);
				uploadFiles.add(imageEncoded);
			}
			mIncidence.setUploadFiles(uploadFiles);
		}

		// Returns the validation result even when the listener is null and no DTO was built.
		return validForm;
	}

	/**
	 * Check whether data filled in in the form is ok.
	 * 
	 * @return If form is valid or not.
	 */
	private boolean validateForm() {
		// All checks run in turn, and each failure overwrites mFormErrorText. Only the last
		// failing check's message is shown, so the order of the checks sets which error wins. The
		// terms checkbox comes last and has the highest priority.
		boolean isValid = true;

		String email = mEmailEdit.getText().toString().trim();
		String telephone = mTelephoneEdit.getText().toString().trim();
		String name = mNameEdit.getText().toString().trim();

		if (name.isEmpty()) {
			isValid = false;
			mFormErrorText = getResources().getString(
					R.string.incidence_form_error_name_required);
		}

		// At least one contact field is required, and each one that is filled in must also be well
		// formed.
		if (email.isEmpty() && telephone.isEmpty()) {
			isValid = false;
			mFormErrorText = getResources()
					.getString(
							R.string.incidence_form_error_email_or_telephone_required);
		}

		if (!email.isEmpty() && !FieldsValidator.isValidEmail(email)) {
			isValid = false;
			mFormErrorText = getResources().getString(
					R.string.incidence_form_error_email_not_valid);
		}

		if (!telephone.isEmpty() && !FieldsValidator.isValidTelephone(telephone)) {
			isValid = false;
			mFormErrorText = getResources().getString(
					R.string.incidence_form_error_telephone_not_valid);
		}

		if (!mLegalTextCheck.isChecked()) {
			isValid = false;
			mFormErrorText = getResources().getString(
					R.string.incidence_form_error_accept_terms);
		}

		return isValid;
	}

	/**
	 * Disconnects the {@link LocationClient} to the Google Play Services system
	 * and removes the fragment from the listening queue.
	 */
	private void disconnectLocation() {
		// Guarded so that it can be called repeatedly, from timeout, failure, stop and obtained
		// paths, without acting on an idle client.
		if (mLocationClient != null
				&& (mLocationClient.isConnected() || mLocationClient
						.isConnecting())) {
			mLocationClient.removeLocationUpdates(this);
			mLocationClient.disconnect();
		}
	}

	/**
	 * Connects the {@link LocationClient} to the Google Play Services system.
	 * The {@link #onConnected} method will be run when the client is
	 * connected.
	 */
	private void connectLocation() {
		if (mLocationClient != null) {
			((BaseActivity) getActivity()).addedDataLoader();

			mLocationClient.connect();

			// It may take very long to get the location. We set a timer so if
			// enough time passed, we move on and don't wait more for it.
			setupLocationTimeout();
		}
	}

	/**
	 * Setups the {@link #mHandler} to handle the timeout of searching a
	 * location.
	 */
	private void setupLocationTimeout() {
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (!mLocationObtained) {
					((BaseActivity) getActivity()).removedDataLoader();

					locationNotObtained();
					disconnectLocation();
					CommonDialogs.showErrorMessage(getActivity(),
							getResources().getString(
									R.string.location_couldnt_be_obtained));
				}
			}
		};
		// Fires once after 10 s. onPause removes it and onResume arms it again.
		mHandler.postDelayed(mRunnable, LOCATION_TIMEOUT);
	}

	/**
	 * Setup the types of incidence.
	 */
	private void setupComponentsSpinner() {
		// Creating adapter for spinner
		if (mComponents != null) {
			ArrayAdapter<IncidenceComponent> dataAdapter = new ArrayAdapter<IncidenceComponent>(
					getActivity(), R.layout.spinner_simple_item, mComponents);
			dataAdapter
					.setDropDownViewResource(R.layout.spinner_simple_dropdown_item);

			// attaching data adapter to spinner
			if (mComponentSpinner != null) {
				mComponentSpinner.setAdapter(dataAdapter);
			}

			// If the component spinner only contains one item, it is used by
			// default and the spinner is hidden. Otherwise, show spinner.
			if (mComponents.size() <= 1) {
				mComponentSpinner.setVisibility(View.GONE);
				mComponentsLabel.setVisibility(View.GONE);
			} else {
				mComponentSpinner.setVisibility(View.VISIBLE);
				mComponentsLabel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Gets the position selected by the user of the map.
	 * @return The selected position, or null if none was set yet.
	 */
	public LatLng getSelectedPosition(){
		return mSelectedPosition;
	}

	/**
	 * Loads the components asynchronously
	 */
	private class AsyncLoadComponents extends AsyncTask<String, Void, String> {
		private List<IncidenceComponent> mServerComponents;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			((BaseActivity) getActivity()).addedDataLoader();
		}

		@Override
		protected String doInBackground(String... wsCall) {
			String s;
			try {
				FrontController controller = FrontController.getInstance();
				// Kept apart from mComponents, which the loader sets. onPostExecute shows this list
				// only when it is non-empty, so an empty server result keeps the loader's data.
				mServerComponents = controller.getIncidenceBO()
						.saveAndGetIncidenceComponentsFromServer(getActivity());
				s = "ok";
			} catch (Exception e) {
				e.printStackTrace();
				s = "error";
			}

			return s;
		}

		@Override
		protected void onCancelled() {
			((BaseActivity) getActivity()).removedDataLoader();
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			((BaseActivity) getActivity()).removedDataLoader();
			if (mServerComponents != null && mServerComponents.size() > 0) {
				mComponents = mServerComponents;
				setupComponentsSpinner();
			}
		}
	}

	/**
	 * Prepares the incidence asynchronously to send it.
	 */
	private class AsyncPrepareIncidence extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			((BaseActivity) getActivity()).addedDataLoader();
		}

		@Override
		protected String doInBackground(String... wsCall) {
			String s;
			try {
				boolean isValid = prepareIncidence();
				if (isValid) {
					// An empty string means no error. The error text is shown only when the result
					// is not valid.
					mFormErrorText = "";
					s = INCIDENCE_IS_VALID;
				} else {
					s = INCIDENCE_NOT_VALID;
				}
			} catch (Exception e) {
				// Any exception during preparation, such as a failed image cast or encoding, is
				// reported as a generic invalid form.
				mFormErrorText = getResources().getString(
						R.string.incidence_form_error_not_valid);
				s = INCIDENCE_NOT_VALID;
			}

			return s;
		}

		@Override
		protected void onCancelled() {
			((BaseActivity) getActivity()).removedDataLoader();
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			((BaseActivity) getActivity()).removedDataLoader();
			if (result.equals(INCIDENCE_IS_VALID)) {
				// Keeps the screen on while the registration goes ahead after this point.
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				mRegisterIncidenceListener.registerIncidence(mIncidence);
			} else {
				CommonDialogs.showErrorMessage(getActivity(), mFormErrorText);
			}
		}
	}
}
