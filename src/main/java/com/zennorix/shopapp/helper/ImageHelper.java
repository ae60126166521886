package com.zennorix.shopapp.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picking photos from the gallery and loading web images.
 */
public class ImageHelper {

	private static final String TAG = "ImageHelper";

	/**
	 * A new, empty jpg file in the public pictures folder.
	 */
	public static File createImageFile() throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
	}

	/**
	 * Starts the gallery pick for result; the picked image is also written to saveFile.
	 */
	public static void launchImagePicker(Activity activity, int requestCode, File saveFile) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Loads url into imageView, showing placeholderResId (may be null) meanwhile.
	 */
	public static void loadWebImage(Activity activity, String url, Integer placeholderResId, ImageView imageView) {
		RequestCreator request = Picasso.with(activity).load(url);
		if (placeholderResId != null) {
			request.placeholder(placeholderResId);
		}
		request.into(imageView);
	}
}
