package com.zennorix.shopapp.model.dataaccess.rest;

import com.zennorix.shopapp.helper.LogHelper;
import com.zennorix.shopapp.model.WeatherInfo;
import com.zennorix.shopapp.model.dataaccess.WeatherRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import rx.Observable;

/**
 * Rest repository that gets weather information
 */
public class WeatherRestRepository implements WeatherRepository
{
    /*-------------------------------------------Private constants--------------------------------------------*/
    private static final String TAG = LogHelper.makeLogTag ( WeatherRestRepository.class );

    /*-------------------------------------------Private variables--------------------------------------------*/
    private final WeatherApi mWeatherApi;

    /*-------------------------------------------Public methods-----------------------------------------------*/

    /**
     * Constructor
     *
     * @param baseWeatherUrl base url for obtaining weather information
     */
    public WeatherRestRepository ( String baseWeatherUrl )
    {
        // Create gson object that will be passed to converter, we need to register a typeAdapter to convert
        // original json objects to weatherInfo objects
        Gson gson = new GsonBuilder ()
                .registerTypeAdapter ( WeatherInfo.class, new WeatherTypeAdapter () )
                .create ();

        // Create RestAdapter object that will be consumed by the weatherApi
        RestAdapter restAdapter = new RestAdapter.Builder ()
                .setEndpoint ( baseWeatherUrl )
                .setConverter ( new GsonConverter ( gson ) )
                .build ();

        // Retrofit builds the WeatherApi implementation, and every response body is parsed through
        // WeatherTypeAdapter.
        mWeatherApi = restAdapter.create ( WeatherApi.class );
    }

    /*---------------------------------------Overridden methods-----------------------------------------------*/

    @Override
    public Observable<WeatherInfo> getWeatherInfo ()
    {
        // Calls go through the Retrofit proxy, so the request is made by the returned Observable
        // rather than by this call.
        return mWeatherApi.getWeatherInfo ();
    }
}
