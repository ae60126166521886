/*
 * Calls the incidence service through HttpHelper.postServer with endpoints from Constant.
 * uploadIncidence sends one incidence as form parameters and maps the plain-text reply to a result
 * code. getIncidenceComponents fetches the list of components that an incidence can be filed
 * under.
 */
package com.zennorix.shopapp.ws;

import com.zennorix.shopapp.helper.HttpHelper;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.ErrorResponse;
import com.zennorix.shopapp.model.IncidenceComponent;
import com.zennorix.shopapp.model.to.UploadIncidenceDTO;
import com.zennorix.shopapp.model.to.UploadIncidenceResponseDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class IncidencesWsClient {
	
    private static final String TAG = IncidencesWsClient.class.getName();
	private static final String PARAM_INCIDENCE_IMAGE = "incidence_image";
	private static final String SUCCESS_RESPONSE_UPLOAD_INCIDENCE = "OK";
	
	/**
	 * Builds name/value pairs for the component id, reporter name, description, email,
	 * coordinates, phone and device token. Numbers go through Integer.toString or Double.toString,
	 * so a lat of 41.5 is sent as "41.5". Only the upload result is set on the response; its error
	 * code is left at 0.
	 */
	public UploadIncidenceResponseDTO uploadIncidence(UploadIncidenceDTO uploadIncidenceDTO) {

        UploadIncidenceResponseDTO response = new UploadIncidenceResponseDTO();

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair(
					"component_id",
                Integer.toString(uploadIncidenceDTO.getComponentId())));
		parameters.add(new BasicNameValuePair(
                "person_name", uploadIncidenceDTO
                .getUserName()));
		parameters.add(new BasicNameValuePair(
                "description", uploadIncidenceDTO
                .getDescription()));
        parameters.add(new BasicNameValuePair(
                "email", uploadIncidenceDTO
                .getEmail()));
        parameters.add(new BasicNameValuePair(
                "lat", Double.toString(uploadIncidenceDTO
                .getLat())));
		parameters.add(new BasicNameValuePair(
                "long", Double.toString(uploadIncidenceDTO
                .getLon())));
		parameters.add(new BasicNameValuePair(
                "phone", uploadIncidenceDTO
                .getPhone()));
        parameters.add(new BasicNameValuePair(
                "device_token", uploadIncidenceDTO
                .getGcmToken()));

        // Only the first two attached images are sent
        if (uploadIncidenceDTO
                .getUploadFiles().size() > 0) {
            // Images are sent as incidence_image_0 and incidence_image_1, with each list entry
            // passed on as the string it already is.
            parameters.add(new BasicNameValuePair(PARAM_INCIDENCE_IMAGE
                    + "_0", uploadIncidenceDTO.getUploadFiles().get(0)));
        }

        if (uploadIncidenceDTO
                .getUploadFiles().size() > 1) {
            parameters.add(new BasicNameValuePair(PARAM_INCIDENCE_IMAGE
                    + "_1", uploadIncidenceDTO.getUploadFiles().get(1)));
        }

		String uploadIncidenceResponse = HttpHelper.postServer(Constant.SERVICE_UPLOAD_INCIDENCES, parameters);
		
		// The reply must be exactly "OK"; any other text, including extra whitespace, maps to
		// KO_UNKNOWN. equals is called on the reply itself, so this relies on postServer returning
		// a non-null string.
		if (uploadIncidenceResponse.equals(SUCCESS_RESPONSE_UPLOAD_INCIDENCE)) {
			response.setUploadResult(ErrorResponse.OK);
		}else{
			response.setUploadResult(ErrorResponse.KO_UNKNOWN);
		}


		return response;
	}
	
	/**
	 * Posts with no parameters and returns an empty list when the reply's result is not "OK". It
	 * returns null when any exception occurs, such as invalid JSON or a missing key, so callers
	 * must check for null to tell a failed request from an empty one.
	 */
	public List<IncidenceComponent> getIncidenceComponents() {
		
		String incidenceComponentsString = HttpHelper.postServer(Constant.SERVICE_INCIDENCE_COMPONENTS,	null);
		List<IncidenceComponent> componentsList = new ArrayList<IncidenceComponent>();
				
		try {
			JSONObject componentsObject = new JSONObject(incidenceComponentsString);
			// getString throws if "result" is absent; the exception is caught below and the method
			// returns null.
			if (componentsObject.getString("result").equals("OK")) {
				
				JSONArray componentsArray = componentsObject.getJSONArray("components");
				for (int i = 0; i< componentsArray.length(); i++) {
					JSONObject componentObject = componentsArray.getJSONObject(i);
					
					int componentId = componentObject.getInt("componentId");
					String componentName = componentObject.getString("componentName");
					
					componentsList.add(new IncidenceComponent(componentId, componentName));
					
				}
			}
		} catch (Exception e) {
			componentsList = null;
		}	
		
		return componentsList;
	}

}
