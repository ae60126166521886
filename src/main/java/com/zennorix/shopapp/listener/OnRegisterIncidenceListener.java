/*
 * Callback that receives an incidence upload object to register.
 */
package com.zennorix.shopapp.listener;

import com.zennorix.shopapp.model.to.UploadIncidenceDTO;

public interface OnRegisterIncidenceListener {
	
	void registerIncidence(UploadIncidenceDTO incidence);
}
