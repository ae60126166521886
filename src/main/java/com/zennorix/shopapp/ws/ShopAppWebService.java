/*
 * Gives one entry point for server requests and hands each one to a feature client: ShopsWsClient
 * for shops and shop types, then the news, telephones, events and incidences clients. A new client
 * is created on every call, so no state carries over between requests. The two device-registration
 * methods post directly through HttpHelper.
 */
package com.zennorix.shopapp.ws;

import com.zennorix.shopapp.helper.HttpHelper;
import com.zennorix.shopapp.model.Event;
import com.zennorix.shopapp.model.IncidenceComponent;
import com.zennorix.shopapp.model.News;
import com.zennorix.shopapp.model.ShopType;
import com.zennorix.shopapp.model.Telephone;
import com.zennorix.shopapp.model.to.ShopTO;
import com.zennorix.shopapp.model.to.UploadIncidenceDTO;
import com.zennorix.shopapp.model.to.UploadIncidenceResponseDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopAppWebService
{

	@SuppressWarnings("unused")
	private static final String TAG = "ShopAppWebService";

	/**
	 * The last-sync date string is passed unchanged to the shops client.
	 */
	public List<ShopTO> getShopsListFromServer(String pLastSyncDate)
	{
		ShopsWsClient client = new ShopsWsClient();
		return client.getShopsListFromServer(pLastSyncDate);
	}

	public List<ShopType> getShopTypesListFromServer()
	{
		ShopsWsClient client = new ShopsWsClient();
		return client.getShopTypesListFromServer();
	}

	public List<News> getNewsListFromServer()
	{
		NewsWsClient client = new NewsWsClient();
		return client.getNewsListFromServer();
	}

	public List<Telephone> getTelephonesListFromServer()
	{
		TelephonesWsClient client = new TelephonesWsClient();
		return client.getTelephonesListFromServer();
	}

	public List<Event> getEventsListFromServer()
	{
		EventsWsClient client = new EventsWsClient();
		return client.getEventsListFromServer();
	}

	public UploadIncidenceResponseDTO uploadIncidence(UploadIncidenceDTO pUploadIncidenceDTO)
	{
		IncidencesWsClient client = new IncidencesWsClient();
		return client.uploadIncidence(pUploadIncidenceDTO);
	}
	
	public List< IncidenceComponent> getIncidenceComponentsFromServer() {
		IncidencesWsClient client = new IncidencesWsClient();
		return client.getIncidenceComponents();
	}

    /**
     * Posts the registration id under "gcm_reg_id". The reply from postServer is not read, and
     * true is returned whenever postServer returns without throwing.
     */
    public boolean sendGCMRegistrationId(String regId)
    {
        String url = "http://services.example/portal//gcm-android/api/register-device";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gcm_reg_id", regId));

        HttpHelper.postServer(url, params);

        return true;
    }

    /**
     * Sends the same request as sendGCMRegistrationId to the unregister endpoint; the reply is
     * likewise not read, and the method returns true.
     */
    public boolean sendGCMUnregister(String regId)
    {
        String url = "http://services.example/portal//gcm-android/api/unregister-device";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gcm_reg_id", regId));

        HttpHelper.postServer(url, params);

        return true;
    }


}
