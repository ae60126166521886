package com.zennorix.shopapp.controller.business;

import android.content.Context;
import android.text.format.DateFormat;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Shop;
import com.zennorix.shopapp.model.ShopAssociation;
import com.zennorix.shopapp.model.ShopType;
import com.zennorix.shopapp.model.dataaccess.ShopAssociationDAO;
import com.zennorix.shopapp.model.dataaccess.ShopDAO;
import com.zennorix.shopapp.model.dataaccess.ShopTypeDAO;
import com.zennorix.shopapp.model.to.ShopTO;
import com.zennorix.shopapp.ws.ShopAppWebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * ShopBO is our business logic to handle the shops. From this BO class we will
 * access all the information retrieved from the shops.
 */
public class ShopBO extends GenericBO {

	@SuppressWarnings("unused")
	private static final String TAG = "ShopBO";

	/**
	 * Retrieves all the shops and shoptypes data from the dataBase.
	 * 
	 * @param context
	 * @return List<ShopTO> containing all the shops information (includes
	 *         category informaton)
	 */
	public List<ShopTO> getAllShops(Context context) {
		// A null category array returns every shop with no association filter.
		List<ShopTO> shopsList = findShopsByCategories(context, null);
		return shopsList;
	}


	/**
	 * Gets the information of the shop with the given id, including its
	 * category and association.
	 * 
	 * @param context
	 * @param shopId
	 * @return ShopTO. Null if the shop is not found.
	 */
	public ShopTO findShopById(Context context, int shopId) {
		// Stays null when no shop has this id.
		ShopTO shopSelected = null;
		ShopDAO shopDAO = new ShopDAO(context);
		ShopTypeDAO shopTypeDAO = new ShopTypeDAO(context);
		ShopAssociationDAO shopAssociationDAO = new ShopAssociationDAO(context);

		Shop shop = shopDAO.findShopFromId(shopId);	
		
		if (shop!=null) {
			// Empty defaults are used when the category or association row is missing, so the
			// transfer object never holds nulls for these names.
			String categoryName = "";
			String iconUrl = "";
			String associationName = "";

			ShopType shopType = shopTypeDAO.getShopTypeFromId(shop.getCategoryId());

			if (shopType != null) {
				categoryName = shopType.getTitle();
				iconUrl = shopType.getIconUrl();
			}

			ShopAssociation shopAssociation = shopAssociationDAO
					.getShopAssociationFromId(shop.getAssociationId());

			if (shopAssociation != null) {
				associationName = shopAssociation.getName();
			}

			shopSelected = new ShopTO(shop.getShopId(), shop.getCategoryId(),
					shop.getLat(), shop.getLng(), shop.getTitle(),
					shop.getAddress(), shop.getDescription(),
					shop.getEmail(), shop.getPhones(), shop.getCoverUrl(Shop.COVER_SMALL),
					shop.getCoverUrl(Shop.COVER_BIG), shop.getCity(), shop.getZipCode(),
					shop.getIcon(), categoryName, iconUrl,
					shop.getAssociationId(), associationName, "A");
		}
		
		return shopSelected;
	}


	/**
	 * Retrieves from the dataBase all the shops associated with one category. It
	 * will fetch all the data needed in the shop to show in the View.
	 * 
	 * @param context
	 * @param categories
	 * @return List<ShopTO> containing all the shops information (includes
	 *         category informaton)
	 */
	public List<ShopTO> findShopsByCategories(Context context, int[] categories) {
		ShopDAO shopDAO = new ShopDAO(context);
		ShopTypeDAO shopTypeDAO = new ShopTypeDAO(context);
		ShopAssociationDAO shopAssociationDAO = new ShopAssociationDAO(context);

		List<ShopTO> shopsList = new ArrayList<ShopTO>();
		List<Shop> shopDBList = null;

		boolean associationFilter = false;

		// A negative first category means: all categories, filtered by association
		if (categories != null && categories.length > 0 && categories[0] < 0) {
			associationFilter = true;
			// Nulling the array makes the DAO query every category, the same as getAllShops.
			categories = null;
		}

		shopDBList = shopDAO.findShopsByCategories(categories);
		for (Shop shop : shopDBList) {
			String categoryName = "";
			String iconUrl = "";
			String associationName = "";

			ShopType shopType = shopTypeDAO.getShopTypeFromId(shop
					.getCategoryId());

			if (shopType != null) {
				categoryName = shopType.getTitle();
				iconUrl = shopType.getIconUrl();
			}

			ShopAssociation shopAssociation = shopAssociationDAO
					.getShopAssociationFromId(shop.getAssociationId());

			if (shopAssociation != null) {
				associationName = shopAssociation.getName();
			}

			// A shop with no association row has an empty name and is dropped when the filter is
			// on.
			if (associationFilter && !associationName.equals("ARC")) {
				continue;
			}

			ShopTO newShopTO = new ShopTO(shop.getShopId(),
					shop.getCategoryId(), shop.getLat(), shop.getLng(),
					shop.getTitle(), shop.getAddress(), shop.getDescription(),
					shop.getEmail(), shop.getPhones(), shop.getCoverUrl(Shop.COVER_SMALL),
					shop.getCoverUrl(Shop.COVER_BIG), shop.getCity(), shop.getZipCode(),
					shop.getIcon(), categoryName, iconUrl,
					shop.getAssociationId(), associationName, "A");

			shopsList.add(newShopTO);
		}

		return shopsList;
	}

	/**
	 * Fetches from the dataBase all the shoptypes available in the database.
	 * 
	 * @param context
	 * @return List<shopType>
	 */
	public List<ShopType> getAllShopTypes(Context context) {
		ShopTypeDAO shopTypeDAO = new ShopTypeDAO(context);
		List<ShopType> shopTypesList = shopTypeDAO.getAllShopTypes();

		return shopTypesList;
	}

	/**
	 * Finds all the shops available in the service and saves them locally in the
	 * the device DB.
	 * 
	 * @param context
	 */
	public void saveShopsFromServer(Context context) {
		FrontController controller = FrontController.getInstance();
		ShopAppWebService webService = controller.getWebService();

		UserPreferencesBO userPreferences = controller.getUserPreferencesBO();
		Long lastUpdate = controller.getUserPreferencesBO().getLastShopsUpdateTime(context);
		// A 24-hour clock. With no prior sync the stored 0 formats as the epoch in local time,
		// which requests every shop.
		String lastUpdateTime = DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date(lastUpdate)).toString();
		// Taken before the fetch, so a shop changed while it runs is asked for again next time.
		long syncStart = System.currentTimeMillis();
		
		List<ShopTO> shopsList = webService.getShopsListFromServer(lastUpdateTime);
		
		ShopDAO shopDAO = new ShopDAO(context);
		ShopAssociationDAO shopAssociationDAO = new ShopAssociationDAO(context);

		for (ShopTO shop : shopsList) {
			// A null status throws here, unlike the null-tolerant check in EventBO and NewsBO.
			if (!shop.getStatus().equals("D")) {
				shopDAO.saveShop(shop.getShopId(), shop.getTitle(),
						shop.getDescription(), shop.getIcon(), shop.getLng(), shop.getLat(),
						shop.getCoverUrl(), shop.getCoverUrlBig(), shop.getCity(),
						shop.getZipCode(), shop.getEmail(), shop.getAddress(), 
						shop.getTypeId(), shop.getPhones(), shop.getAssociationId());

				// The association is written with each saved shop, so one association may be saved
				// many times with the same id.
				shopAssociationDAO.saveShopAssociation(shop.getAssociationId(),
						shop.getAssociationName(), "");

			} else {
				shopDAO.removeShop(shop.getShopId());
			}
		}
		
		// The sync time is stored after the loop; an exception from the server call or the loop
		// skips it and the next sync reuses the old time.
		userPreferences.setLastShopsUpdateTime(context, syncStart);
	}

	/**
	 * Saves into the local device the list of shopTypes available in the
	 * service.
	 * 
	 * @param context
	 */
	public void saveShopTypesFromServer(Context context) {
		FrontController controller = FrontController.getInstance();
		ShopAppWebService webService = controller.getWebService();

		List<ShopType> shopTypesList = webService.getShopTypesListFromServer();
		ShopTypeDAO shopTypeDAO = new ShopTypeDAO(context);

		for (ShopType shopType : shopTypesList) {
			// Types are upserted or removed one by one; the table is never cleared.
			if (!shopType.getStatus().equals("D")) {
				shopTypeDAO.saveShopType(shopType.getTypeId(),
						shopType.getTitle(), shopType.getIconUrl());
			} else {
				shopTypeDAO.removeShopType(shopType.getTypeId());
			}
		}
	}
}
