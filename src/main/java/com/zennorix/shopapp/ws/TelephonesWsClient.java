/*
 * Fetches a JSON document from a fixed server path with no request parameters, then turns each
 * element of its "shops" array into a Telephone object. A missing key, a wrongly typed value or
 * unparseable text ends parsing at that record. The exception is printed, and the method returns
 * whatever records were converted before it, so callers can get a partial or empty list instead of
 * an error.
 */
package com.zennorix.shopapp.ws;

import com.zennorix.shopapp.helper.HttpHelper;
import com.zennorix.shopapp.model.Telephone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A {@link TelephonesWsClient} is responsible for ws connection and get Telephone list from ws.
 * 
 */
public class TelephonesWsClient {

	private static final String TAG = "TelephonesWsClient";
	private static final String SERVER_URL = "http://market.example/town/";
	private static final String SERVER_TELEPHONES_PATH = "/telefons/api/json/shops";
	private static final String TELEPHONES_JSON_MAIN_OBJECT_NAME = "shops";

	/**
	 * Default constructor of {@link TelephonesWsClient} default object.
	 */
	public TelephonesWsClient() {
		super();

	}

	/**
	 * Fetch all telephones from ws json file.
	 * 
	 * @return a {@link List<Telephone>} with the telephones info
	 */
	public List<Telephone> getTelephonesListFromServer() {

		List<Telephone> telephonesList = new ArrayList<Telephone>();

		// Get telephone object list
		String fetchUrl = SERVER_URL + SERVER_TELEPHONES_PATH;
		String serverTelephonesList = HttpHelper.fetchServer(fetchUrl);

		// Parse Json & create List<Telephone>
		if (!serverTelephonesList.isEmpty()) {
			try {
				JSONObject telephonesListObject = new JSONObject(serverTelephonesList);
				JSONArray telephonesArray = telephonesListObject.getJSONArray(TELEPHONES_JSON_MAIN_OBJECT_NAME);

				if (telephonesArray.length() > 0) {

					for (int i = 0; i < telephonesArray.length(); i++) {
						JSONObject telObject = telephonesArray.getJSONObject(i);
						
						int telId = telObject.getInt("shopId");						
						String title = telObject.getString("shopName");
						String description = telObject.getString("description");
						// The type id arrives as text. An empty string becomes -1, and any other
						// value goes through Integer.parseInt, so non-numeric text throws and
						// stops the remaining records.
						String typeString = telObject.getString("typeId");
						int typeId;
						
						if(!typeString.isEmpty()){
							typeId = Integer.parseInt(typeString);
						}else{
							typeId = -1;
						}
						// Every key read here is required, because org.json's get methods throw
						// when a key is absent.
						String icon = telObject.getString("icon");
						double longitude = telObject.getDouble("longitude");
						double latitude = telObject.getDouble("latitude");
						String coverSmallUrl = telObject.getString("coverSmallUrl");
						String coverBigUrl = telObject.getString("coverBigUrl");
						String city = telObject.getString("city");
						String zipCode = telObject.getString("zipCode");
						String email = telObject.getString("email");
						String telephones = telObject.getString("telephones");
						String address = telObject.getString("address");						
						String status = telObject.getString("status");

						// Add telephone to the list
						telephonesList.add(new Telephone(telId, title, longitude,
							latitude, address, description, email, telephones, icon, coverSmallUrl, coverBigUrl, city, zipCode, typeId, status));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Never null, because the list is created before the request.
		return (telephonesList);
	}
}
