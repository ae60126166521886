package com.zennorix.shopapp.controller.business;

import android.content.Context;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.IncidenceComponent;
import com.zennorix.shopapp.model.dataaccess.IncidenceComponentDAO;
import com.zennorix.shopapp.model.to.UploadIncidenceDTO;
import com.zennorix.shopapp.model.to.UploadIncidenceResponseDTO;
import com.zennorix.shopapp.ws.ShopAppWebService;

import java.util.List;

/**
 * Business logic for incidences: uploading them and keeping the component list in the local
 * database.
 */
public class IncidenceBO extends GenericBO {

	private static final String TAG = IncidenceBO.class.getName();

	/**
	 * Upload the incidence to the server to be stored there
	 */
	public UploadIncidenceResponseDTO uploadIncidence(
			UploadIncidenceDTO incidence) {
		FrontController controller = FrontController.getInstance();
		// Errors from the web service propagate to the caller; UploadIncidenceTask turns them into
		// error code -1000.
		UploadIncidenceResponseDTO response = controller.getWebService()
				.uploadIncidence(incidence);

		return response;
	}
	
	/**
	 * Fetches the incidence components from the server and stores them in the device
	 * BD.
	 * 
	 * @param context Application Context (To access Local BD).
	 */
	public List<IncidenceComponent> saveAndGetIncidenceComponentsFromServer(Context context) {
		FrontController controller = FrontController.getInstance();
		ShopAppWebService webService = controller.getWebService();
		
		List<IncidenceComponent> componentsList = webService.getIncidenceComponentsFromServer();
		
		// A null list from the server skips saving and is returned as null, so callers must check
		// for it.
		if (componentsList!=null) {
			IncidenceComponentDAO incidenceComponentDAO = new IncidenceComponentDAO(context);
			
			for (IncidenceComponent component : componentsList) {
				// Components are saved one by one without clearing the table first, so stored
				// components missing from the server list remain.
				incidenceComponentDAO.saveComponent(component);
			}
		}
		
		return componentsList;
	}

	/**
	 * Fetches all the components stored for the incidence component
	 * @param context Application Context (To access Local BD).
	 * @return List of all the components.
	 */
	public List<IncidenceComponent> findAllComponents(Context context) {
		IncidenceComponentDAO incidenceComponentDAO = new IncidenceComponentDAO(context);
		return incidenceComponentDAO.findAllComponents();
	}

}
