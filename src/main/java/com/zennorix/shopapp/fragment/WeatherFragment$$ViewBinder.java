/*
 * Binds WeatherFragment's ten annotated view fields to views by id in the fragment's layout, and
 * clears them again on unbind. ButterKnife.bind(this, rootView) in WeatherFragment reaches bind
 * with the root view as the source. findRequiredView fails when an id is missing, using the quoted
 * field name in its message, and castView casts each view to the field's declared type. unbind
 * sets every field back to null.
 */
package com.zennorix.shopapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennorix.rodadeter.R;

/**
 * The binder assigns the target's fields directly, so they must stay non-private and in this
 * package.
 */
public class WeatherFragment$$ViewBinder<T extends WeatherFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first looks up the view for one id and then casts it into one field; the same local
   * view is reused for every field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_weather_current_weather_image, "field 'mWeatherImage'");
    target.mWeatherImage = finder.castView(view, R.id.fragment_weather_current_weather_image, "field 'mWeatherImage'");
    view = finder.findRequiredView(source, R.id.fragment_weather_current_temperature, "field 'mCurrentTemperature'");
    target.mCurrentTemperature = finder.castView(view, R.id.fragment_weather_current_temperature, "field 'mCurrentTemperature'");
    view = finder.findRequiredView(source, R.id.fragment_weather_current_weather_status, "field 'mCurrentStatus'");
    target.mCurrentStatus = finder.castView(view, R.id.fragment_weather_current_weather_status, "field 'mCurrentStatus'");
    view = finder.findRequiredView(source, R.id.fragment_weather_humidity_value, "field 'mHumidityValue'");
    target.mHumidityValue = finder.castView(view, R.id.fragment_weather_humidity_value, "field 'mHumidityValue'");
    view = finder.findRequiredView(source, R.id.fragment_weather_wind_value, "field 'mWindValue'");
    target.mWindValue = finder.castView(view, R.id.fragment_weather_wind_value, "field 'mWindValue'");
    view = finder.findRequiredView(source, R.id.fragment_weather_pressure_value, "field 'mPressureValue'");
    target.mPressureValue = finder.castView(view, R.id.fragment_weather_pressure_value, "field 'mPressureValue'");
    view = finder.findRequiredView(source, R.id.fragment_weather_rain_value, "field 'mRainValue'");
    target.mRainValue = finder.castView(view, R.id.fragment_weather_rain_value, "field 'mRainValue'");
    view = finder.findRequiredView(source, R.id.fragment_weather_sun_shines_value, "field 'mSunShinesValue'");
    target.mSunShinesValue = finder.castView(view, R.id.fragment_weather_sun_shines_value, "field 'mSunShinesValue'");
    view = finder.findRequiredView(source, R.id.fragment_weather_sun_hides_value, "field 'mSunHidesValue'");
    target.mSunHidesValue = finder.castView(view, R.id.fragment_weather_sun_hides_value, "field 'mSunHidesValue'");
    view = finder.findRequiredView(source, R.id.fragment_weather_last_update_value, "field 'mLastUpdateValue'");
    target.mLastUpdateValue = finder.castView(view, R.id.fragment_weather_last_update_value, "field 'mLastUpdateValue'");
  }

  /**
   * Only the fields are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mWeatherImage = null;
    target.mCurrentTemperature = null;
    target.mCurrentStatus = null;
    target.mHumidityValue = null;
    target.mWindValue = null;
    target.mPressureValue = null;
    target.mRainValue = null;
    target.mSunShinesValue = null;
    target.mSunHidesValue = null;
    target.mLastUpdateValue = null;
  }
}
