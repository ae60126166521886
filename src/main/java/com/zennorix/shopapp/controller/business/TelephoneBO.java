package com.zennorix.shopapp.controller.business;

import android.content.Context;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Telephone;
import com.zennorix.shopapp.model.dataaccess.TelephoneDAO;
import com.zennorix.shopapp.ws.ShopAppWebService;

import java.util.List;

/**
 *  
 * TelephoneBO is our business logic to handle the menu (Telephones db).
 * Here we can access the data stored to show in the views.
 * 
 */
public class TelephoneBO extends GenericBO {

	@SuppressWarnings("unused")
	private static final String TAG = "TelephoneBO";

	/**
	 * Retrieve the telephones from the server and stores it
	 * in the device Database.
	 *  
	 */
	public void saveTelephonesFromServer(Context context) {
		FrontController controller = FrontController.getInstance();

		// Fetches the list of telephones from the server
		ShopAppWebService webService = controller
				.getWebService();
		List<Telephone> telephonesList = webService
				.getTelephonesListFromServer();

		// Rows absent from the server list are left untouched, so the local table only changes for
		// returned entries.
		for (Telephone telephone : telephonesList) {
			// A null status throws; only "D" deletes, every other status saves.
			if (!telephone.getStatus().equals("D")) {
				saveTelephone(context, telephone);
			} else {
				deleteTelephone(context, telephone);
			}
		}
	}
	
	/***
	 * Fetches all the telephones stored in the local database.
	 * 
	 * @param context
	 * @return List of Telephones
	 */
    public List<Telephone> getAllTelephones(Context context) {
    	TelephoneDAO telephoneDAO = new TelephoneDAO(context);
    	List<Telephone> telephonesList = telephoneDAO.getAllTelephones();
    		
		return telephonesList;
    }
    
    /**
     * Searches in the telephone DB for an specific telephone with the id
     * @param context
     * @param telephoneId
     * @return Telephone. Null if it is not found.
     */
    public Telephone findTelephoneById(Context context, int telephoneId) {
    	TelephoneDAO telephoneDAO = new TelephoneDAO(context);
    	
    	// Returns null when no telephone has this id.
    	Telephone telephone = telephoneDAO.findTelephoneFromId(telephoneId);
    	
    	return telephone;
    }
    
    /**
     * Inserts a new telephone in the system
     * @param context
     * @param telephone
     */
	public void saveTelephone(Context context, Telephone telephone) {
		// A new DAO is opened for every single telephone, so a sync of n entries creates n DAOs.
		TelephoneDAO telephoneDAO = new TelephoneDAO(context);
		telephoneDAO.saveTelephone(telephone);
	}

	
	/**
     * Deletes a telephone from the system
     * @param context
     * @param telephone
     */
	public void deleteTelephone(Context context, Telephone telephone) {
		// Deletion is passed the whole object; which field identifies the row is decided by the
		// DAO.
		TelephoneDAO telephoneDAO = new TelephoneDAO(context);
		telephoneDAO.deleteTelephone(telephone);
	}

}
