/*
 * Holds one weather report in memory as a set of text values, each with a plain getter and setter.
 * It has no ORMLite annotations and is not Serializable, so it is neither mapped to a table nor
 * serialized by Java. Because every value is a String, numbers, times and units keep exactly the
 * text the producer supplied, and any parsing or formatting is left to the code that reads them.
 */
package com.zennorix.shopapp.model;

/**
 * Weather group item object
 * 
 */


public class WeatherInfo {

	/**
	 * All fields are Strings, so a temperature or pressure is stored as text, not as a number, and
	 * nothing checks its format.
	 */
	private String mTemperature;
	private String mWeatherTitle;
	private String mHumidity;
	private String mWind;
	private String mPressure;
	private String mRain;
	private String mSunShinesTime;
	private String mSunHidesTime;
	private String mLastUpdate;
	private String mWeatherImageUrl;
	/**
	 * The two wind orientation fields are set independently; nothing keeps them consistent with
	 * each other or with mWind.
	 */
	private String mWindOrientationString;
	private String mWindOrientation;
	
	/**
	 * Leaves every field null; each getter returns null until its setter has been called.
	 */
	public WeatherInfo() {

	}

	public String getTemperature() {
		return mTemperature;
	}

	/**
	 * Setters store the value as given, including null or an empty string.
	 */
	public void setTemperature(String mTemperature) {
		this.mTemperature = mTemperature;
	}

	public String getWeatherTitle() {
		return mWeatherTitle;
	}

	public void setWeatherTitle(String mWeatherTitle) {
		this.mWeatherTitle = mWeatherTitle;
	}

	public String getHumidity() {
		return mHumidity;
	}

	public void setHumidity(String mHumidity) {
		this.mHumidity = mHumidity;
	}

	public String getWind() {
		return mWind;
	}

	public void setWind(String mWind) {
		this.mWind = mWind;
	}

	public String getPressure() {
		return mPressure;
	}

	public void setPressure(String mPressure) {
		this.mPressure = mPressure;
	}

	public String getRain() {
		return mRain;
	}

	public void setRain(String mRain) {
		this.mRain = mRain;
	}

	public String getSunShinesTime() {
		return mSunShinesTime;
	}

	public void setSunShinesTime(String mSunShinesTime) {
		this.mSunShinesTime = mSunShinesTime;
	}

	public String getSunHidesTime() {
		return mSunHidesTime;
	}

	public void setSunHidesTime(String mSunHidesTime) {
		this.mSunHidesTime = mSunHidesTime;
	}

	public String getLastUpdate() {
		return mLastUpdate;
	}

	public void setLastUpdate(String mLastUpdate) {
		this.mLastUpdate = mLastUpdate;
	}

	public String getWeatherImageUrl() {
		return mWeatherImageUrl;
	}

	public void setWeatherImageUrl(String mWeatherImageUrl) {
		this.mWeatherImageUrl = mWeatherImageUrl;
	}

	public String getWindOrientationString() {
		return mWindOrientationString;
	}

	public void setWindOrientationString(String mWindOrientationString) {
		this.mWindOrientationString = mWindOrientationString;
	}

	public String getWindOrientation() {
		return mWindOrientation;
	}

	public void setWindOrientation(String mWindOrientation) {
		this.mWindOrientation = mWindOrientation;
	}
}
