package com.zennorix.shopapp.model.to;

import java.util.List;

/**
 * An incidence as the form fills it in and the upload sends it.
 */
public class UploadIncidenceDTO
{
	private String mUserName;
	private int mComponentId;
	private String mEmail;
	private String mDescription;
	private String mPhone;
	private double mLat;
	private double mLon;
	private String mGcmToken;
	private List<String> mUploadFiles;

	public String getUserName() { return mUserName; }

	public void setUserName(String userName) { this.mUserName = userName; }

	public int getComponentId() { return mComponentId; }

	public void setComponentId(int componentId) { this.mComponentId = componentId; }

	public String getEmail() { return mEmail; }

	public void setEmail(String email) { this.mEmail = email; }

	public String getDescription() { return mDescription; }

	public void setDescription(String description) { this.mDescription = description; }

	public String getPhone() { return mPhone; }

	public void setPhone(String phone) { this.mPhone = phone; }

	public double getLat() { return mLat; }

	public void setLat(double lat) { this.mLat = lat; }

	public double getLon() { return mLon; }

	public void setLon(double lon) { this.mLon = lon; }

	public String getGcmToken() { return mGcmToken; }

	public void setGcmToken(String gcmToken) { this.mGcmToken = gcmToken; }

	public List<String> getUploadFiles() { return mUploadFiles; }

	public void setUploadFiles(List<String> uploadFiles) { this.mUploadFiles = uploadFiles; }
}
