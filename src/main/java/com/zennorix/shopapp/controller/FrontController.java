package com.zennorix.shopapp.controller;

import com.zennorix.shopapp.controller.business.AnalyticsBO;
import com.zennorix.shopapp.controller.business.EventBO;
import com.zennorix.shopapp.controller.business.IncidenceBO;
import com.zennorix.shopapp.controller.business.NewsBO;
import com.zennorix.shopapp.controller.business.ShopBO;
import com.zennorix.shopapp.controller.business.TelephoneBO;
import com.zennorix.shopapp.controller.business.UserPreferencesBO;
import com.zennorix.shopapp.ws.ShopAppWebService;

/**
 * 
 * 
 * Front Controller for the application. All the access to the BO Level 
 * will be made through this class.
 * 
 */
public class FrontController {

	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares this one
	 * controller and its business objects.
	 */
	protected static FrontController instance = new FrontController();

	/** The ShopBO business object */
	protected ShopBO mShopBO;

	/** The NewsBO business object */
	protected NewsBO mNewsBO;

	/** The TelephoneBO business object */
	protected TelephoneBO mTelephoneBO;

	/** The EventBO business object */
	protected EventBO mEventBO;

	/** The web service client */
	protected ShopAppWebService mWebService;
	
	/** The AnalyticsBO business object */
	protected AnalyticsBO mAnalyticsBO;
	
	/** The UserPreferencesBO business object */
	protected UserPreferencesBO mUserPreferences;
	
	/** The IncidenceBO business object */
	protected IncidenceBO mIncidenceBO;

	
	/**
	 * Constructor for the controller. We initialize all the BO in the Front
	 * Controller.
	 */
	public FrontController() {
		/* Inits all the BO for the business logic */
		this.mShopBO = new ShopBO();
		// Each business object is built once here and reused for the life of the process; none is
		// created lazily.
		this.mNewsBO = new NewsBO();
		this.mTelephoneBO = new TelephoneBO();
		this.mEventBO = new EventBO();
		// The single web service client shared by every business object that reaches the server
		// through this controller.
		this.mWebService = new ShopAppWebService();
		this.mAnalyticsBO = new AnalyticsBO();
		this.mUserPreferences = new UserPreferencesBO();
		this.mIncidenceBO = new IncidenceBO();
	}

	/* ***********************************************************
	 * GETTER METHOD (singleton class)
	 * *********************************************************
	 */
	
	/** Fetch always the same instance */
	public static FrontController getInstance() {
		// Always returns the instance created at class load; the public constructor can still make
		// separate controllers that do not share it.
		return instance;
	}

	/** Fetches the shopBO instance */
	public ShopBO getShopBO() {
		return this.mShopBO;
	}
	
	/** Fetches the newsBO instance */
	public NewsBO getNewsBO() {
		return this.mNewsBO;
	}

	/** Fetches the mTelephoneBO instance */
	public TelephoneBO getTelephoneBO() {
		return this.mTelephoneBO;
	}
	
	/** Fetches the EventBO instance */
	public EventBO getEventBO() {
		return this.mEventBO;
	}
	
	/** Fetches the web service instance */
	public ShopAppWebService getWebService() {
		return this.mWebService;
	}
	
	/** Fetches the mAnalyticsBO instance */
	public AnalyticsBO getAnalyticsBO(){
		return this.mAnalyticsBO;
	}
	
	/** Fetches the mUserPreferences instance */
	public UserPreferencesBO getUserPreferencesBO(){
		return this.mUserPreferences;
	}
	
	/** Fetches the IncidenceBO instance */
	public IncidenceBO getIncidenceBO(){
		return this.mIncidenceBO;
	}

}
