/*
 * Central table of constants: server endpoints, analytics labels, intent extra keys, JSON and
 * upload field names, notification ids and preference names. The only logic is the nested
 * EnvironmentEnum. During class initialization it picks the incidence upload and component
 * endpoints for the chosen environment and publishes them as SERVICE_UPLOAD_INCIDENCES,
 * SERVICE_INCIDENCE_COMPONENTS and LEGAL_TERMS_URL_LINK.
 */
package com.zennorix.shopapp.model;

import com.google.android.gms.maps.model.LatLng;

public class Constant {
	
	public static final String ARC_ASSOCIATION = "ARC";
	/**
	 * Single-letter status codes; Event(int) starts new events with ACTIVE_STATUS.
	 */
	public static final String ACTIVE_STATUS = "A";
	public static final String DELETED_STATUS = "D";
	
	/**
	 * The notification ids must differ so that a radio notification and an info notification can
	 * be shown at once instead of one replacing the other.
	 */
	public static final int RADIO_NOTIFICATION_ID = 1;
	public static final int INFO_NOTIFICATION_ID = 2;
	
	// App Server
	public static final String SERVER_URL = "http://server.example/town/";
	public static final String SERVER_SHOPSAPP_PATH = "/comercos_roda/";
	public static final String SERVER_SHOPS_PATH = "/api/json/shops";
	public static final String SERVER_SHOP_TYPES_PATH = "/api/json/categories";
	public static final String NEWS_FEED_PATH = "/news/api/news";
	public static final String EVENTS_PATH = "/calendari/api/calendari";
	public static final String SERVER_TELEPHONES_PATH = "/telefons/api/json/shops";
	
	
	public static final String RADIO_URL = "http://203.0.113.10:8000/";
	public static final String CONTACT_EMAIL = "contact@town.example";
	public static final String FACEBOOK_URL = "https://www.facebook.com/pages/Town-Council-Example/000000000000000";
	public static final String TWITTER_URL = "https://twitter.com/TownExample";
	
	// Server environments
	public static enum Environment { PRE, PRO };
	/**
	 * Wraps an Environment value and maps it to the matching private URL constants through the
	 * getters below.
	 */
	public static class EnvironmentEnum{
		
		Environment environment;
		
		public EnvironmentEnum(Environment environment){
			this.environment = environment;
		}

		/**
		 * PRE and PRO each map to their own upload URL. An Environment value added without a case
		 * here falls to default and yields null.
		 */
		protected final String getServiceUploadIncidences(){
			final String _value;
			switch(environment){
			case PRE : _value = Constant.SERVICE_UPLOAD_INCIDENCES_PRE;
						break;
			case PRO : _value = Constant.SERVICE_UPLOAD_INCIDENCES_PRO;
						break;
			default : _value = null;
			}
			
			return _value;
		}
		
		/**
		 * Same mapping for the component list endpoint, with the same null default.
		 */
		protected final String getServiceIncidenceComponents(){
			final String _value;
			switch(environment){
			case PRE : _value = Constant.SERVICE_INCIDENCE_COMPONENTS_PRE;
						break;
			case PRO : _value = Constant.SERVICE_INCIDENCE_COMPONENTS_PRO;
						break;
			default : _value = null;
			}
			
			return _value;
		}
		
		/**
		 * The legal terms link is the same in every environment.
		 */
		protected final String getLegalTermsUrl(){
			return Constant.LEGAL_TERMS_URL;
		}
		
	
	};
	
	/**
	 * Switching this to Environment.PRE points incidence uploads and component lookups at the PRE
	 * URLs.
	 */
	public static final EnvironmentEnum environment = new EnvironmentEnum(Environment.PRO);
	
	/**
	 * These initializers run during static initialization, before the private URL fields below are
	 * reached. They still work because those fields are compile-time constant expressions and
	 * their values are inlined. A URL made non-constant would be read as null here.
	 */
	public static final String SERVICE_UPLOAD_INCIDENCES = environment.getServiceUploadIncidences();
	public static final String SERVICE_INCIDENCE_COMPONENTS = environment.getServiceIncidenceComponents();
	public static final String LEGAL_TERMS_URL_LINK = environment.getLegalTermsUrl();
	
	// Pre server
	private static final String SERVICE_UPLOAD_INCIDENCES_PRE = "http://staging.example:9031/bug-tracker/add-incidence-device";
	private static final String SERVICE_INCIDENCE_COMPONENTS_PRE = "http://staging.example:9031/bug-tracker/api/json/components";
	// Pro server
	private static final String SERVICE_UPLOAD_INCIDENCES_PRO = SERVER_URL + "incidencies/add-incidence-device";
	/**
	 * SERVER_URL is itself a constant, so this concatenation stays a compile-time constant, as the
	 * initializers above require.
	 */
	private static final String SERVICE_INCIDENCE_COMPONENTS_PRO = SERVER_URL + "incidencies/api/json/components";
	
	// Legal terms url
	private static final String LEGAL_TERMS_URL = "http://www.town.example/legal/peus/index.php?peu=1";
	
	// Google Analytics
	public static final String GOOGLE_ANALYTICS_KEY = "YOUR_GOOGLE_ANALYTICS_KEY";
	
	// Google Analytics categories
	public static final String ANALYTICS_LAUNCH_SCREEN = "Llençament";
	public static final String ANALYTICS_RADIO_START = "Engegar la ràdio";
	public static final String ANALYTICS_HOME_SCREEN = "Home";
	
	public static final String ANALYTICS_RADIO_START_SUCCESS = "Èxit en engegar la ràdio";
	public static final String ANALYTICS_RADIO_START_FAILED = "Error en engegar la ràdio";
	
	public static final String ANALYTICS_SHOPS_LIST = "Llista de comerços";
	public static final String ANALYTICS_SHOPS_MAP = "Mapa de comerços";
	public static final String ANALYTICS_SHOPS_SEARCH = "Cerca de comerços";
	public static final String ANALYTICS_NEWS_LIST_SCREEN = "Llista de notícies";
	public static final String ANALYTICS_NEWS_ITEM = "Detall de notícia";
	public static final String ANALYTICS_SHARE_NEWS = "Notícia compartida";
	public static final String ANALYTICS_WEATHER_SCREEN = "El temps";
	public static final String ANALYTICS_AGENDA_LIST = "Agenda";
	public static final String ANALYTICS_AGENDA_EVENT_DETAIL = "Detall d'esdeveniment";
	public static final String ANALYTICS_SHARE_EVENT = "Esdeveniment compartit";
	public static final String ANALYTICS_TELEPHONES_LIST = "Llista de telèfons";
	public static final String INCIDENCES_FORM_ACCESSED = "incidencesFormAccessed";
	public static final String ANALYTICS_INCIDENCE_SCREEN = "Formulari d'incidència";
	
	public static final String ANALYTICS_SHOP_DETAIL = "Detall del comerç";
	public static final String ANALYTICS_SHOP_CALL = "Trucada al comerç";
	public static final String ANALYTICS_SHOP_EMAIL = "Email al comerç";
	
	public static final String ANALYTICS_TELEPHONE_CALL = "Trucada a lloc d'interès";
	public static final String ANALYTICS_TELEPHONE_DETAIL = "Detall de telèfon";
	public static final String ANALYTICS_TELEPHONE_EMAIL = "Email a lloc d'interès";
	public static final String ANALYTICS_BG_EVENT = "Procés en BG completat";
	public static final String ANALYTICS_INFO_NOTIFICATION_READ = "Llegida notificacio d'info";
	
	public static final String ANALYTICS_CONTACT_ACCESS = "Accés al contacte";
	public static final String ANALYTICS_FACEBOOK_ACCESS = "Accés al Facebook";
	public static final String ANALYTICS_TWITTER_ACCESS = "Accés al Twitter";
	
	// Google Analytics actions
	public static final String ANALYTICS_UI_EVENT = "Interacció amb UI";
	/**
	 * TelephoneClickListener passes ANALYTICS_UI_EVENT, ANALYTICS_BUTTON_PRESSED and
	 * ANALYTICS_CLICK_TO_CALL together to trackEvent when a call is started.
	 */
	public static final String ANALYTICS_BUTTON_PRESSED = "Premut un botó";
	public static final String ANALYTICS_CLICK_TO_CALL = "Trucada des de l'app";
	
	// Intent keys
	public static final String INTENT_KEY_NEWS_ITEM = "newsItem";
	/**
	 * Lists and positions travel as pairs, matching the click listeners that receive a list and a
	 * tapped index. Sender and receiver must use these exact key strings.
	 */
	public static final String INTENT_KEY_NEWS_LIST = "newsListItems";
	public static final String INTENT_KEY_NEWS_LIST_ACTUAL_POSITION = "newsListItemsPosition";
	public static final String INTENT_KEY_EVENTS_ITEM = "eventsItem";
	public static final String INTENT_KEY_EVENTS_LIST = "eventsListItems";
	public static final String INTENT_KEY_EVENTS_LIST_ACTUAL_POSITION = "eventsListItemsPosition";
	public static final String INTENT_KEY_SHOPS_ITEM = "shopItem";
	public static final String INTENT_KEY_SHOPS_LIST = "shopsListItems";
	public static final String INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION = "shopssListItemsPosition";
	public static final String INTENT_KEY_TELEPHONES_ITEM = "telephoneItem";
	public static final String INTENT_KEY_TELEPHONES_LIST = "telephonesListItems";
	public static final String INTENT_KEY_TELEPHONES_LIST_ACTUAL_POSITION = "telephonesListItemsPosition";
	
		// Success parameters in Incidence components list
		public static final String PARAM_COMPONENTS_RESULT = "result";
		/**
		 * Keys in the component list JSON: a result field, plus an array whose entries carry an id
		 * and a name.
		 */
		public static final String PARAM_COMPONENTS_ARRAY = "components";
		public static final String PARAM_COMPONENTS_ID = "componentId";
		public static final String PARAM_COMPONENTS_NAME = "componentName";
		
		// Incidence params
		public static final String PARAM_UPLOAD_INCIDENCES_LAT = "lat";
		/**
		 * Form field names for the incidence upload request; longitude is sent under the name
		 * long.
		 */
		public static final String PARAM_UPLOAD_INCIDENCES_LON = "long";
		public static final String PARAM_UPLOAD_INCIDENCES_TITLE = "title";
		public static final String PARAM_UPLOAD_INCIDENCES_DESCRIPTION = "description";
		public static final String PARAM_UPLOAD_INCIDENCES_COMPONENT = "component_id";
		public static final String PARAM_UPLOAD_INCIDENCES_NAME = "person_name";
		public static final String PARAM_UPLOAD_INCIDENCES_PHONE = "phone";
		public static final String PARAM_UPLOAD_INCIDENCES_EMAIL = "email";
		/**
		 * Image parameters are zero-based on the wire: IMAGE_1 sends incidence_image_0 and IMAGE_2
		 * sends incidence_image_1.
		 */
		public static final String PARAM_UPLOAD_INCIDENCES_IMAGE_1 = "incidence_image_0";
		public static final String PARAM_UPLOAD_INCIDENCES_IMAGE_2 = "incidence_image_1";
		/**
		 * Parameter that carries the device token with the incidence upload.
		 */
		public static final String PARAM_UPLOAD_INCIDENCES_GCM_TOKEN = "device_token";
		
		// Activity results with selected lat lng
		public static final String ACTIVITY_RESULT_SELECTED_POSITION_LAT = "selectedLatitude";
		/**
		 * Extra keys for the latitude and longitude that a picker activity returns as its result.
		 */
		public static final String ACTIVITY_RESULT_SELECTED_POSITION_LNG = "selectedLongitude";
	
	
	////////// BACKEND ////////////////
	public static final String EVENTS_WS_OBJECT = "items";

	/**
	 * JSON field names read from the events feed, whose entries sit under EVENTS_WS_OBJECT.
	 */
	public static final String EVENTS_WS_EVENT_ID = "item_id";
	public static final String EVENTS_WS_TITLE = "title";
	public static final String EVENTS_WS_DESCRIPTION = "description";
	public static final String EVENTS_WS_URL = "link";
	public static final String EVENTS_WS_START_DATE = "startdate";
	public static final String EVENTS_WS_END_DATE = "enddate";
	public static final String EVENTS_WS_LOCATION = "location";
	public static final String EVENTS_WS_START_DATE_TEXT = "initdatedetail";
	public static final String EVENTS_WS_ATTACHEMENTS = "attachurl";
	
	////////////////////////////////////////
	
	public static final String LAST_SHOPS_UPDATE_TIME = "lastShopsUpdate";
	
	/**
	 * Request code for the shop type search activity result.
	 */
	public static final int ACTIVITY_REQUEST_SEARCH_TYPE = 1;
	/**
	 * Negative sentinel values used in place of a shop type id: -1 for all types and -2 for the
	 * ARC association filter.
	 */
	public static final int ALL_TYPES = -1;
	public static final int ARC_ASSOCIATION_FILTER = -2;
	
	/**
	 * Fallback user position at latitude 0, longitude 0.
	 */
	public final static LatLng DEFAULT_USER_POSITION = new LatLng(0.0, 0.0);
	
	// Google Cloud Messaging
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Key under which pending info notification messages are kept.
	 */
	public static final String PENDING_INFO_NOTIFICATIONS_MESSAGES = "pending_info_messages";
	
	public static final String BODY_NOTIFICATION_EXTRA = "notification_body";
	/**
	 * Intent extra keys for a notification's body and title.
	 */
	public static final String TITLE_NOTIFICATION_EXTRA = "notification_title";
	
	// Components
	public static final String PREFERENCES_COMPONENTS_LIST = "componentsList";
	
	/**
	 * Name of the shared preferences file for shops, separate from the GCM preferences file.
	 */
	public static final String SHOPS_PREFERENCES_FILE = "shopsPreferences";
}
