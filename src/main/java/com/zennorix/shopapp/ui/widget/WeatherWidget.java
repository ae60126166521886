/*
 * Refreshes home-screen weather widgets. onUpdate subscribes to the application's weather
 * repository. On success it builds one RemoteViews per widget id, makes taps on the image and the
 * temperature open HomeActivity, fills in the downloaded weather image and the temperature text,
 * and pushes the result to AppWidgetManager. On error it only logs, so the widgets keep their
 * current content.
 */
package com.zennorix.shopapp.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.RemoteViews;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.ShopAppApplication;
import com.zennorix.shopapp.activity.HomeActivity;
import com.zennorix.shopapp.helper.LogHelper;
import com.zennorix.shopapp.model.WeatherInfo;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class WeatherWidget extends AppWidgetProvider {
    private static final String TAG = LogHelper.makeLogTag(WeatherWidget.class);
    private Subscription mWeatherSubscription;
    private Action1<WeatherInfo> mWeatherSuccessAction;
    private Func1<Throwable, WeatherInfo> mWeatherErrorHandler;

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        Log.d(TAG, "Updating weather widget");
        // The subscription starts on the main thread. With no observeOn, the callbacks run on
        // whatever thread the repository observable emits on.
        mWeatherSubscription = ((ShopAppApplication)context.getApplicationContext()).getWeatherRepository().getWeatherInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeatherInfo>() {
                    @Override
                    public void call(WeatherInfo weatherInfo) {
                        Log.d(TAG, "Obtained weather info in widget " + weatherInfo.getWeatherImageUrl());
                        // One PendingIntent, with request code 0 and no flags, is shared by every
                        // widget id and by both clickable views.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, HomeActivity.newIntent(context), 0);

                        // Each widget id gets a fresh RemoteViews built from the same layout and
                        // the same weather data. An empty id array updates nothing.
                        for (int i = 0; i < appWidgetIds.length; i++) {
                            int appWidgetId = appWidgetIds[i];

                            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
                            remoteViews.setOnClickPendingIntent(R.id.widget_current_weather, pendingIntent);
                            remoteViews.setOnClickPendingIntent(R.id.widget_current_temperature, pendingIntent);

                            fillWeatherInfo(context, weatherInfo, remoteViews);

                            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The widget keeps what it showed until the next update.
                        Log.e(TAG, "Couldn't obtain weather info");
                    }
                });

        // Called right after subscribing; it does not wait for the weather callbacks unless the
        // observable emits synchronously.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Picasso's get() loads the image synchronously into a Bitmap. On IOException, the image view
     * keeps whatever the layout provides. The temperature text is set in both cases.
     */
    private void fillWeatherInfo(Context context, @NonNull WeatherInfo weatherInfo, RemoteViews remoteViews) {
        try {
            Bitmap b = Picasso.with(context).load(weatherInfo.getWeatherImageUrl()).get();
            remoteViews.setImageViewBitmap(R.id.widget_current_weather, b);
        } catch (IOException e) {
            Log.e(TAG, "Couldn't load weather image");
        }
        remoteViews.setTextViewText(R.id.widget_current_temperature, weatherInfo.getTemperature());
    }
}
