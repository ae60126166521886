/*
 * Turns the weather service's JSON response into a WeatherInfo during Gson deserialization. read
 * buffers the whole response as a JsonElement tree, and parseWeatherInfo then checks the top-level
 * result field. Only when that field equals OK does it copy twelve string fields from the first
 * element of the data array into a new WeatherInfo. Any other result yields null.
 */
package com.zennorix.shopapp.model.dataaccess.rest;

import com.zennorix.shopapp.helper.LogHelper;
import com.zennorix.shopapp.model.WeatherInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * WeatherRestRepository registers this adapter for WeatherInfo, so Retrofit's GsonConverter passes
 * each weather response body through read.
 */
public class WeatherTypeAdapter extends TypeAdapter<WeatherInfo>
{
    /*-------------------------------------------Private constants--------------------------------------------*/
    private static final String TAG = LogHelper.makeLogTag ( WeatherTypeAdapter.class );

    // Json properties
    private static final String KEY_SUN_HIDES = "ocas";
    private static final String KEY_SUN_SHINES = "ortus";
    private static final String KEY_WIND = "direccio_vent";
    private static final String KEY_WIND_ORIENTATION = "direccio_vent_graus";
    private static final String KEY_LAST_UPDATE = "update_date";
    private static final String KEY_TEMPERATURE = "temperatura";
    private static final String KEY_WIND_SPEED = "velocitat_vent";
    private static final String KEY_RAIN = "precipitacio_quant";
    private static final String KEY_HUMIDITY = "humitat";
    private static final String KEY_PRESSURE = "pressio_atmosferica";
    private static final String KEY_WEATHER_TITLE = "titol_image";
    private static final String KEY_WEATHER_IMAGE = "image";

    /**
     * Top-level response keys: result must equal KEY_STATUS_OK before the data array is touched.
     */
    private static final String KEY_RESULT = "result";
    private static final String KEY_DATA_OBJECT = "data";
    private static final String KEY_STATUS_OK = "OK";

    @Override
    public void write ( JsonWriter out, WeatherInfo value ) throws IOException
    {

    }

    @Override
    public WeatherInfo read ( JsonReader in ) throws IOException
    {
        // We use json elements to have better control over resulting json
        Gson gson = new Gson ();
        // A fresh Gson with no registered adapters supplies the JsonElement reader, so building
        // the tree never calls back into this adapter.
        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter ( JsonElement.class );

        // Read json data into a JsonElement instance
        JsonElement jsonElement = elementAdapter.read ( in );

        return parseWeatherInfo ( jsonElement );
    }

    private WeatherInfo parseWeatherInfo ( JsonElement jsonElement )
    {
        WeatherInfo weatherInfo = null;

        // Throws IllegalStateException if the response is not a JSON object, and a missing result
        // key makes the status check throw NullPointerException.
        JsonObject responseObject = jsonElement.getAsJsonObject ();

        // Check status
        if ( responseObject.get ( KEY_RESULT ).getAsString ().equals( KEY_STATUS_OK ) )
        {
            // Only index 0 of the data array is read, so an empty array throws
            // IndexOutOfBoundsException.
            weatherInfo = new WeatherInfo ();

            // Get weather  data
            JsonObject dataObject = responseObject.getAsJsonArray ( KEY_DATA_OBJECT ).get ( 0 ).getAsJsonObject ();

            // Each value is taken as text, so a numeric JSON value such as 21.5 is stored as
            // "21.5", and a missing key throws NullPointerException.
            weatherInfo.setPressure ( dataObject.get ( KEY_PRESSURE ).getAsString () );
            weatherInfo.setHumidity ( dataObject.get ( KEY_HUMIDITY ).getAsString () );
            weatherInfo.setRain ( dataObject.get ( KEY_RAIN ).getAsString () );
            weatherInfo.setWind ( dataObject.get ( KEY_WIND_SPEED ).getAsString () );
            weatherInfo.setWindOrientation ( dataObject.get ( KEY_WIND ).getAsString () );
            weatherInfo.setWindOrientationString ( dataObject.get ( KEY_WIND_ORIENTATION ).getAsString () );
            weatherInfo.setTemperature ( dataObject.get ( KEY_TEMPERATURE ).getAsString () );
            weatherInfo.setWeatherTitle ( dataObject.get ( KEY_WEATHER_TITLE ).getAsString () );
            weatherInfo.setSunHidesTime ( dataObject.get ( KEY_SUN_HIDES ).getAsString () );
            weatherInfo.setSunShinesTime ( dataObject.get ( KEY_SUN_SHINES ).getAsString () );
            weatherInfo.setLastUpdate ( dataObject.get ( KEY_LAST_UPDATE ).getAsString () );
            weatherInfo.setWeatherImageUrl ( dataObject.get ( KEY_WEATHER_IMAGE ).getAsString () );
        }

        // Null whenever result is not OK, so callers must handle a null WeatherInfo.
        return weatherInfo;
    }
}
