package com.zennorix.shopapp.ws;

import android.text.TextUtils;

import com.zennorix.shopapp.helper.HttpHelper;
import com.zennorix.shopapp.model.ShopType;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A {@link ShopsWsClient} is responsible for ws connection and get ShopTO list from ws.
 * 
 */
public class ShopsWsClient {

	private static final String TAG = "ShopsWsClient";
	private static final String SERVER_URL = "http://market.example/town//stores/";
	private static final String SERVER_SHOP_TYPES_PATH = "/api/json/categories";
	private static final String SERVER_SHOPS_PATH = "/api/json/shops";
	private static final String SHOP_TYPES_MAIN_OBJECT_NAME = "markerTypes";
	private static final String SHOPS_JSON_MAIN_OBJECT_NAME = "shops";

	/**
	 * Default constructor of {@link ShopsWsClient} default object.
	 */
	public ShopsWsClient() {
		super();

	}

	/**
	 * Fetch all shops from ws json file.
	 * 
	 * @return a {@link List<ShopTO>} with the shops info
	 */
	public List<ShopTO> getShopsListFromServer(String last_updated_date) {

		// The list is never null: an empty response or a parse failure returns it empty, or
		// holding whatever was parsed before the failure.
		List<ShopTO> shopsList = new ArrayList<ShopTO>();

		// Get shop object list
		String fetchUrl = SERVER_URL + SERVER_SHOPS_PATH;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// With no date, no filter is sent and the server is asked for every shop. With a date, it
		// goes as "modified_after" so only changed shops come back.
		if (last_updated_date != null)
			params.add(new BasicNameValuePair("modified_after",
					last_updated_date));

		// Response String with all shops
		String serverShopsList = HttpHelper.postServer(fetchUrl, params);

		// Parse Json & create List<ShopTO>
		if (!TextUtils.isEmpty(serverShopsList)) {
			// Any missing key or wrongly typed value throws and ends the loop. Shops added before
			// that entry stay in the list and later ones are dropped, so one bad entry cuts the
			// result short.
			try {
				JSONObject shopsListObject = new JSONObject(serverShopsList);
				JSONArray shopsArray = shopsListObject
						.getJSONArray(SHOPS_JSON_MAIN_OBJECT_NAME);

				if (shopsArray.length() > 0) {

					for (int i = 0; i < shopsArray.length(); i++) {
						JSONObject shopObject = shopsArray.getJSONObject(i);
						
						int shopId = shopObject.getInt("shopId");						
						String title = shopObject.getString("shopName");
						String description = shopObject.getString("description");
						String typeString = shopObject.getString("typeId");
						int typeId;
						
						// The type id arrives as a string. An empty value maps to -1, and a
						// non-numeric value throws NumberFormatException, which the catch below
						// handles like any other parse error.
						if(!typeString.isEmpty()){
							typeId = Integer.parseInt(typeString);
						}else{
							typeId = -1;
						}
						// Required field, its value is not stored
						shopObject.getString("icon");
						double longitude = shopObject.getDouble("longitude");
						double latitude = shopObject.getDouble("latitude");
						String coverSmallUrl = shopObject.getString("coverSmallUrl");
						String coverBigUrl = shopObject.getString("coverBigUrl");
						String city = shopObject.getString("city");
						String zipCode = shopObject.getString("zipCode");
						String email = shopObject.getString("email");
						String telephones = shopObject.getString("telephones");
						String address = shopObject.getString("address");						
						String status = shopObject.getString("status");
						String associationName = shopObject.getString("parentName");
						int associationId = shopObject.getInt("parentId");

						// Add shop to the list
						shopsList.add(new ShopTO(shopId, typeId, latitude,
								longitude, title, address, description,
								email, telephones, coverSmallUrl, coverBigUrl,
								city, zipCode,"", "", "",
								associationId, associationName, status));

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return (shopsList);
	}
	
	/**
	 * Fetch all shops types from ws json file.
	 * 
	 * @return a {@link List<ShopType>} with the shops types info
	 */
	public List<ShopType> getShopTypesListFromServer() {

		List<ShopType> shopTypesList = new ArrayList<ShopType>();

		// Get shop type object list
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("complete_url_p", "1"));

		String fetchUrl = SERVER_URL + SERVER_SHOP_TYPES_PATH;

		// Response String with all shop types
		String serverShopTypesList = HttpHelper.postServer(fetchUrl, params);

		// Parse Json & create List<ShopType>
		if (!TextUtils.isEmpty(serverShopTypesList)) {
			try {
				JSONObject shopTypesListObject = new JSONObject(
						serverShopTypesList);
				// A response without the "markerTypes" array throws here, and the empty list is
				// returned.
				JSONArray shopTypesArray = shopTypesListObject
						.getJSONArray(SHOP_TYPES_MAIN_OBJECT_NAME);

				if (shopTypesArray.length() > 0) {

					for (int i = 0; i < shopTypesArray.length(); i++) {
						JSONObject shopTypeObject = shopTypesArray.getJSONObject(i);
						// markerTypeId must be a JSON number or numeric string. Each type is built
						// with -1 as its last constructor argument.
						int typeId = shopTypeObject.getInt("markerTypeId");
						String title = shopTypeObject.getString("markerTypeName");
						String icon = shopTypeObject.getString("icon");
						String status = shopTypeObject.getString("status");

						// Add shop type to the list
						shopTypesList.add(new ShopType(typeId, title, icon, status, -1));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (shopTypesList);
	}
}
