/*
 * Shows current weather conditions from the application's weather repository. onCreateView
 * inflates the layout and init binds the views and creates the success action and error handler
 * once. onResume subscribes to the repository's observable, which does its work on the io
 * scheduler and delivers on the main thread, and onPause unsubscribes, so results arrive only
 * while the fragment is resumed. A null result, including any error converted to null, shows a
 * toast; otherwise fillWeatherInfo writes the texts and loads the image.
 */
package com.zennorix.shopapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.ShopAppApplication;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.helper.LogHelper;
import com.zennorix.shopapp.model.WeatherInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WeatherFragment extends Fragment {

    private static final String TAG = LogHelper.makeLogTag(WeatherFragment.class);

    /**
     * Replaced on every onResume; onPause unsubscribes whichever subscription is current.
     */
    private Subscription mWeatherSubscription;
    /**
     * Created once in init and reused by every subscription.
     */
    private Func1<Throwable, WeatherInfo> mWeatherErrorHandler;
    private Action1<WeatherInfo> mWeatherSuccessAction;

    /**
     * The bound fields are package-private so the generated binder can assign them.
     */
    @Bind(R.id.fragment_weather_current_weather_image)
    ImageView mWeatherImage;

    @Bind(R.id.fragment_weather_current_temperature)
    TextView mCurrentTemperature;

    @Bind(R.id.fragment_weather_current_weather_status)
    TextView mCurrentStatus;

    @Bind(R.id.fragment_weather_humidity_value)
    TextView mHumidityValue;

    @Bind(R.id.fragment_weather_wind_value)
    TextView mWindValue;

    @Bind(R.id.fragment_weather_pressure_value)
    TextView mPressureValue;

    @Bind(R.id.fragment_weather_rain_value)
    TextView mRainValue;

    @Bind(R.id.fragment_weather_sun_shines_value)
    TextView mSunShinesValue;

    @Bind(R.id.fragment_weather_sun_hides_value)
    TextView mSunHidesValue;

    @Bind(R.id.fragment_weather_last_update_value)
    TextView mLastUpdateValue;

    public static WeatherFragment newInstance(){
        return  new WeatherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weather, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscription is made on each resume, so the weather is fetched again every time
        // the screen returns.
        subscribeToWeather();
    }

    @Override
    public void onPause() {
        // Unsubscribing before super.onPause stops deliveries into views while the fragment is
        // paused.
        unsubscribeFromWeather();
        super.onPause();
    }

    private void init(View rootView) {
        // Binding happens in onCreateView, before onResume subscribes, so the views exist before
        // any result tries to fill them.
        ButterKnife.bind(this, rootView);

        mWeatherSuccessAction = new Action1<WeatherInfo>() {
            @Override
            public void call(WeatherInfo weatherInfo) {
                if (weatherInfo != null) {
                    fillWeatherInfo(weatherInfo);
                } else {
                    showWeatherError();
                }
            }
        };
        mWeatherErrorHandler = new Func1<Throwable, WeatherInfo>() {
            @Override
            public WeatherInfo call(Throwable throwable) {
                // Returning null turns a failure into a normal emission, so the success action
                // receives null and shows the error once.
                return null;
            }
        };
    }

    private void subscribeToWeather() {
        // The host application must be ShopAppApplication; onErrorReturn comes after observeOn, so
        // the null from a failure is also delivered on the main thread.
        mWeatherSubscription = ((ShopAppApplication) getActivity().getApplication())
                .getWeatherRepository()
                .getWeatherInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(mWeatherErrorHandler)
                .subscribe(mWeatherSuccessAction);
    }

    private void unsubscribeFromWeather() {
        // The subscription is null until the first onResume.
        if (mWeatherSubscription != null) {
            mWeatherSubscription.unsubscribe();
        }
    }

    /**
     * Each getter's value is written directly; when the image URL is null or empty, the image view
     * keeps whatever it showed before.
     */
    private void fillWeatherInfo(@NonNull WeatherInfo weatherInfo) {
        mCurrentTemperature.setText(weatherInfo.getTemperature());
        mCurrentStatus.setText(weatherInfo.getWeatherTitle());
        mHumidityValue.setText(weatherInfo.getHumidity());
        mWindValue.setText(weatherInfo.getWind());
        mPressureValue.setText(weatherInfo.getPressure());
        mRainValue.setText(weatherInfo.getRain());
        mSunShinesValue.setText(weatherInfo.getSunShinesTime());
        mSunHidesValue.setText(weatherInfo.getSunHidesTime());
        mLastUpdateValue.setText(weatherInfo.getLastUpdate());
        if (weatherInfo.getWeatherImageUrl() != null && !weatherInfo.getWeatherImageUrl().isEmpty()) {
            ImageHelper.loadWebImage(getActivity(), weatherInfo.getWeatherImageUrl(), null, mWeatherImage);
        }
    }

    private void showWeatherError() {
        // The error is shown as a long toast using the activity as context.
        Toast.makeText(getActivity(), getResources().getString(R.string.error_obtaining_weather), Toast.LENGTH_LONG).show();
    }
}
