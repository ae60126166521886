/*
 * Binds HomeActivity's views by resource id for the ButterKnife.bind(this) call in
 * HomeActivity.init(). bind() looks up each required view, casts it to its field's type, stores it
 * on the target, and attaches click handlers to the open and close weather views that call
 * openWeather() and closeWeather(). unbind() clears the same twelve fields.
 */
package com.zennorix.shopapp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.rodadeter.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted
    // description names the field in that failure, so a layout change that drops an id shows up at
    // bind time.
    view = finder.findRequiredView(source, R.id.homeShopsButton, "field 'mShopsButton'");
    // castView converts the found View to the declared field type, here ImageButton.
    target.mShopsButton = finder.castView(view, R.id.homeShopsButton, "field 'mShopsButton'");
    view = finder.findRequiredView(source, R.id.homeNewsButton, "field 'mNewsButton'");
    target.mNewsButton = finder.castView(view, R.id.homeNewsButton, "field 'mNewsButton'");
    view = finder.findRequiredView(source, R.id.homeAgendaButton, "field 'mAgendaButton'");
    target.mAgendaButton = finder.castView(view, R.id.homeAgendaButton, "field 'mAgendaButton'");
    view = finder.findRequiredView(source, R.id.homeTelephonesButton, "field 'mTelephonesButton'");
    target.mTelephonesButton = finder.castView(view, R.id.homeTelephonesButton, "field 'mTelephonesButton'");
    view = finder.findRequiredView(source, R.id.homeFacebookButton, "field 'mFacebookButton'");
    target.mFacebookButton = finder.castView(view, R.id.homeFacebookButton, "field 'mFacebookButton'");
    view = finder.findRequiredView(source, R.id.homeTwitterButton, "field 'mTwitterButton'");
    target.mTwitterButton = finder.castView(view, R.id.homeTwitterButton, "field 'mTwitterButton'");
    // The contact field is fed from the homeEmailButton id, and HomeActivity wires it to the
    // incidence screen.
    view = finder.findRequiredView(source, R.id.homeEmailButton, "field 'mContactButton'");
    target.mContactButton = finder.castView(view, R.id.homeEmailButton, "field 'mContactButton'");
    view = finder.findRequiredView(source, R.id.homeRadioButton, "field 'mRadioButton'");
    target.mRadioButton = finder.castView(view, R.id.homeRadioButton, "field 'mRadioButton'");
    view = finder.findRequiredView(source, R.id.activity_home_open_weather, "field 'mOpenWeatherButton' and method 'openWeather'");
    target.mOpenWeatherButton = finder.castView(view, R.id.activity_home_open_weather, "field 'mOpenWeatherButton'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap does not start
    // two weather transitions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWeather();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_home_close_weather, "field 'mCloseWeatherButton' and method 'closeWeather'");
    target.mCloseWeatherButton = finder.castView(view, R.id.activity_home_close_weather, "field 'mCloseWeatherButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeWeather();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_home_container, "field 'mHomeContainer'");
    // No cast is needed because mHomeContainer is declared as a plain View.
    target.mHomeContainer = view;
    view = finder.findRequiredView(source, R.id.home_weather_container, "field 'mHomeWeatherContainer'");
    target.mHomeWeatherContainer = finder.castView(view, R.id.home_weather_container, "field 'mHomeWeatherContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind() set. The click listeners stay attached to the views.
    target.mShopsButton = null;
    target.mNewsButton = null;
    target.mAgendaButton = null;
    target.mTelephonesButton = null;
    target.mFacebookButton = null;
    target.mTwitterButton = null;
    target.mContactButton = null;
    target.mRadioButton = null;
    target.mOpenWeatherButton = null;
    target.mCloseWeatherButton = null;
    target.mHomeContainer = null;
    target.mHomeWeatherContainer = null;
  }
}
