/*
 * Declares a source that supplies weather information as an RxJava Observable.
 */
package com.zennorix.shopapp.model.dataaccess;

import com.zennorix.shopapp.model.WeatherInfo;

import rx.Observable;

public interface WeatherRepository {
    Observable<WeatherInfo> getWeatherInfo();
}
