/*
 * No-argument callback fired when the incidence map is clicked.
 */
package com.zennorix.shopapp.listener;

public interface OnIncidenceMapClickedListener {
	
	void onIncidenceMapClicked();

}
