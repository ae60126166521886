package com.zennorix.shopapp.model.dataaccess.rest;

import com.zennorix.shopapp.model.WeatherInfo;

import retrofit.http.GET;

import rx.Observable;

/**
 * Class that defines retrofit rest calls
 * */
public interface WeatherApi
{
    /**
     * Returns weather information from web
     * @return a <code>Observable<WeatherInfo></code>
     * */
    @GET ( "/api/json/roda-meteo" )
    Observable<WeatherInfo> getWeatherInfo ();
}
