package com.zennorix.shopapp;

import android.app.Application;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.dataaccess.WeatherRepository;
import com.zennorix.shopapp.model.dataaccess.rest.WeatherRestRepository;

/**
 * Application: starts analytics once and holds the one weather repository.
 */
public class ShopAppApplication extends Application {

    private WeatherRepository mWeatherRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        FrontController.getInstance().getAnalyticsBO().initializeAnalytics(this);
        mWeatherRepository = new WeatherRestRepository(Constant.SERVER_URL);
    }

    public WeatherRepository getWeatherRepository() {
        return mWeatherRepository;
    }
}
