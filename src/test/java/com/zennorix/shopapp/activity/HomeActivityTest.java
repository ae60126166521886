/*
 * Robolectric tests for the home screen and the weather widget. Each navigation button must start
 * its screen, and the social buttons must open https links. The radio toggle is driven through
 * playing, stopping, a playback error and a cancel during preparation, with ShadowMediaPlayer
 * media info and the ongoing notification with id 1 checked at each step. The weather panel is
 * checked filled from the test server and closed with back, and an error toast is expected once
 * the server is stopped. The widget must show the served temperature and open the home screen when
 * tapped.
 */
package com.zennorix.shopapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.AppTestCase;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.ui.widget.WeatherWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class HomeActivityTest extends AppTestCase {

    /**
     * Key under which ShadowMediaPlayer media info is registered. The info applies only if the
     * activity's player is given this same Constant.RADIO_URL source.
     */
    private static final DataSource RADIO = DataSource.toDataSource(Constant.RADIO_URL);

    @Test
    public void buttonsOpenScreensAndLinks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Parallel arrays: clicking buttons[i] must start screens[i], so both arrays must keep the
        // same order and length.
        int[] buttons = {R.id.homeShopsButton, R.id.homeNewsButton, R.id.homeAgendaButton,
                R.id.homeTelephonesButton, R.id.homeEmailButton};
        Class<?>[] screens = {ShopsListActivity.class, NewsActivity.class, EventsListActivity.class,
                TelephonesListActivity.class, IncidenceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // start caused by that click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        for (int id : new int[] {R.id.homeFacebookButton, R.id.homeTwitterButton}) {
            home.findViewById(id).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Only the action and the https scheme are checked; the exact addresses are not.
            assertTrue(intent.getDataString().startsWith("https://"));
        }
    }

    @Test
    public void radioPlaysStopsAndReportsErrors() throws Exception {
        // MediaInfo(duration, preparationDelay): the stream lasts 60000 ms and preparation
        // finishes without delay.
        ShadowMediaPlayer.addMediaInfo(RADIO, new ShadowMediaPlayer.MediaInfo(60000, 0));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View radio = home.findViewById(R.id.homeRadioButton);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);

        radio.performClick();
        assertTrue(radio.isSelected());
        // Polled, because the activity reports playing only after the player's preparation
        // completes.
        waitUntil("radio playing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.mMediaPlayer.isPlaying();
            }
        });
        // Playback must post notification id 1 as ongoing with the app's notification icon.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.notification_icon, notification.icon);

        // A second click must stop playback: the player field is cleared, the button is deselected
        // and notification 1 is cancelled.
        radio.performClick();
        assertNull(home.mMediaPlayer);
        assertFalse(radio.isSelected());
        assertNull(shadowOf(notifications).getNotification(1));

        // Re-registering with a preparation delay of -1 means preparation never completes, so the
        // next click leaves the player preparing while the error is injected.
        ShadowMediaPlayer.addMediaInfo(RADIO, new ShadowMediaPlayer.MediaInfo(60000, -1));
        radio.performClick();
        // Simulates a playback failure. The activity must show the can't-be-played toast, deselect
        // the button and post no notification.
        shadowOf(home.mMediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(home.getString(R.string.Radio_cant_be_played), ShadowToast.getTextOfLatestToast());
        assertFalse(radio.isSelected());
        assertNull(shadowOf(notifications).getNotification(1));

        // Clicking twice with no wait cancels while the player is still preparing. The player
        // captured between the clicks must end in State.END, which ShadowMediaPlayer reaches after
        // release().
        radio.performClick();
        MediaPlayer preparing = home.mMediaPlayer;
        radio.performClick();
        assertNull(home.mMediaPlayer);
        assertFalse(radio.isSelected());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());
    }

    @Test
    public void weatherPanelShowsServerWeather() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View screen = home.getWindow().getDecorView();
        home.findViewById(R.id.activity_home_open_weather).performClick();
        waitUntil("weather filled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 50 ms so that delayed UI work can run
                // before the panel's views are read.
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                View image = home.findViewById(R.id.fragment_weather_current_weather_image);
                // The image view may not exist yet, hence the null check. The poll passes only
                // when both the served temperature 14.2 and a bitmap drawable have arrived.
                return image != null && "14.2".equals(text(screen, R.id.fragment_weather_current_temperature))
                        && ((ImageView) image).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals("Partly cloudy", text(screen, R.id.fragment_weather_current_weather_status));
        assertEquals("63", text(screen, R.id.fragment_weather_humidity_value));
        assertEquals("8", text(screen, R.id.fragment_weather_wind_value));
        assertEquals("1016", text(screen, R.id.fragment_weather_pressure_value));
        assertEquals("0.0", text(screen, R.id.fragment_weather_rain_value));
        assertEquals("07:12", text(screen, R.id.fragment_weather_sun_shines_value));
        assertEquals("19:48", text(screen, R.id.fragment_weather_sun_hides_value));
        assertFalse(text(screen, R.id.fragment_weather_last_update_value).isEmpty());
        // Two seconds of looper time let pending delayed main-thread work finish before the close
        // button's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_close_weather).getVisibility());
        // Back must close the panel. After idling, the open button is visible again and the
        // weather container holds no fragment.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_open_weather).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.home_weather_container));
    }

    @Test
    public void weatherPanelReportsMissingServer() throws Exception {
        // The server is stopped before the activity is built, so the panel's weather request
        // cannot be answered and the error toast is expected.
        mServer.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_home_open_weather).performClick();
        final String error = home.getString(R.string.error_obtaining_weather);
        waitUntil("weather error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void weatherWidgetShowsTemperatureAndOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The widget is created through the shadow manager, and its inflated view is then polled
        // for the served temperature.
        int id = widgets.createWidget(WeatherWidget.class, R.layout.widget_weather);
        final View view = widgets.getViewFor(id);
        waitUntil("widget filled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "14.2".equals(text(view, R.id.widget_current_temperature));
            }
        });
        assertTrue(((ImageView) view.findViewById(R.id.widget_current_weather)).getDrawable() instanceof BitmapDrawable);
        view.findViewById(R.id.widget_current_temperature).performClick();
        // The widget click starts its activity from the application context, so the started intent
        // is read from the application shadow, not from an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
