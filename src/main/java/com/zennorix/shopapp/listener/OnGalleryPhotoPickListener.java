/*
 * Single no-argument callback for starting a photo pick from the gallery.
 */
package com.zennorix.shopapp.listener;

public interface OnGalleryPhotoPickListener {
	
	public void pickPhotoFromGallery();
}
