/*
 * Home screen that sends button taps to other screens or to external pages, plays an internet
 * radio stream, and slides a weather panel open and closed. ButterKnife.bind in init() fills the
 * view fields and wires the two weather views, and prepareListeners() wires the other eight
 * buttons. mCurrentFragment records which panel is showing, and openWeather(), closeWeather() and
 * onBackPressed() all branch on it. revealWeather() pushes a WeatherFragment onto the back stack
 * and expands its container, and revealHomeLinks() collapses the container and pops that entry.
 * The radio has a separate cycle: toggleRadio() prepares a MediaPlayer asynchronously,
 * onPrepared() starts it and posts an ongoing notification, and closeMediaPlayer() releases the
 * player and cancels the notification.
 */
package com.zennorix.shopapp.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.fragment.WeatherFragment;
import com.zennorix.shopapp.helper.AnimationHelper;
import com.zennorix.shopapp.helper.LogHelper;
import com.zennorix.shopapp.model.Constant;

public class HomeActivity extends FragmentActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = LogHelper.makeLogTag(HomeActivity.class);

    /**
     * Set to this in onCreate and used to build Toasts and the radio notification.
     */
    private Context mContext;

    // Components
    @Bind(R.id.homeShopsButton) ImageButton mShopsButton;
    @Bind(R.id.homeNewsButton) ImageButton mNewsButton;
    @Bind(R.id.homeAgendaButton) ImageButton mAgendaButton;
    @Bind(R.id.homeTelephonesButton) ImageButton mTelephonesButton;
    @Bind(R.id.homeFacebookButton) ImageButton mFacebookButton;
    @Bind(R.id.homeTwitterButton) ImageButton mTwitterButton;
    @Bind(R.id.homeEmailButton) ImageButton mContactButton;
    @Bind(R.id.homeRadioButton) ImageButton mRadioButton;
    @Bind(R.id.activity_home_open_weather) ImageView mOpenWeatherButton;
    @Bind(R.id.activity_home_close_weather) ImageView mCloseWeatherButton;
    @Bind(R.id.activity_home_container) View mHomeContainer;
    @Bind(R.id.home_weather_container) LinearLayout mHomeWeatherContainer;


    // Media player
    MediaPlayer mMediaPlayer;

    // Radio notification
    Notification mNotification = null;
    /**
     * Looked up once in init(). The radio notification is always posted and cancelled under
     * RADIO_NOTIFICATION_ID, in onPrepared() and closeMediaPlayer().
     */
    NotificationManager mNotificationManager;

    // Current showing fragment, this will define back forwarder
    private int mCurrentFragment;

    /**
     * Values for mCurrentFragment. The home links are shown first, and the weather panel is shown
     * once revealWeather() has run.
     */
    private static final int CURRENT_FRAGMENT_HOME_LINKS = 1;
    private static final int CURRENT_FRAGMENT_WEATHER = 2;

    /**
     * Used as the duration of both the expand and the collapse animation, so one full transition
     * takes one second.
     */
    private static final int WEATHER_ANIMATION_TIME = 1000; // In ms

    // ===========================================================

    public static Intent newIntent(final Context context) {

        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onDestroy() {

        // Stops and releases any playing or preparing stream and removes the ongoing notification,
        // so neither outlives the screen.
        closeMediaPlayer();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mContext = this;

        // init() must run after setContentView, because binding looks the views up in the inflated
        // activity_home layout.
        init();

    }

    @Override
    protected void onStart() {

        super.onStart();

        FrontController fc = FrontController.getInstance();
        // Runs on every onStart, so returning from a child screen records another Home view.
        fc.getAnalyticsBO().trackScreen("Home");

    }

    @Override
    public void onBackPressed() {

        // While the weather panel is open, back collapses it instead of leaving. The fragment's
        // back-stack entry is popped when the collapse animation ends.
        if (mCurrentFragment == CURRENT_FRAGMENT_WEATHER)
            revealHomeLinks();
        else
            super.onBackPressed();
    }

    private void createMediaPlayer() {

        mMediaPlayer = new MediaPlayer();
        // Routes playback through the music stream, so the media volume controls apply to the
        // radio.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void init() {

        // Must come before prepareListeners(), which dereferences the bound button fields.
        ButterKnife.bind(this);

        // Open home links by default
        mCurrentFragment = CURRENT_FRAGMENT_HOME_LINKS;

        prepareListeners();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Gives each of the eight home buttons its own action. Four open local list screens, two open
     * web pages, one opens the incidence form and one toggles the radio.
     */
    private void prepareListeners() {

        mShopsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchShopsActivity();
            }
        });

        mNewsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchNewsActivity();
            }
        });

        mTelephonesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchTelephonesActivity();
            }
        });

        mAgendaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchEventsActivity();
            }
        });

        mFacebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchFacebook();
            }
        });

        mTwitterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchTwitter();
            }
        });

        mContactButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchIncidences();
            }
        });

        mRadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleRadio();
            }
        });

    }

    @OnClick(R.id.activity_home_open_weather)
    public void openWeather() {

        // This guard lets the panel open only from the links state. Without it, a tap while the
        // panel is already open would replace the fragment and add a second back-stack entry.
        if (mCurrentFragment == CURRENT_FRAGMENT_HOME_LINKS) {

            revealWeather();
        }

    }

    @OnClick(R.id.activity_home_close_weather)
    public void closeWeather() {

        // This guard ignores taps unless the weather panel is showing, so revealHomeLinks() never
        // pops a back stack that revealWeather() did not push.
        if (mCurrentFragment == CURRENT_FRAGMENT_WEATHER) {

            revealHomeLinks();
        }

    }

    private void launchShopsActivity() {

        Intent mIntent = new Intent(HomeActivity.this, ShopsListActivity.class);
        startActivity(mIntent);

        // Called right after startActivity, so the new screen enters with center_to_fit while Home
        // fades out.
        overridePendingTransition(R.anim.center_to_fit, R.anim.fade_out);
    }

    private void launchNewsActivity() {

        Intent mIntent = new Intent(HomeActivity.this, NewsActivity.class);
        startActivity(mIntent);

        overridePendingTransition(R.anim.center_to_fit, R.anim.fade_out);
    }

    private void launchTelephonesActivity() {

        Intent mIntent = new Intent(HomeActivity.this, TelephonesListActivity.class);
        startActivity(mIntent);

        overridePendingTransition(R.anim.center_to_fit, R.anim.fade_out);
    }

    private void launchEventsActivity() {

        Intent mIntent = new Intent(HomeActivity.this, EventsListActivity.class);
        startActivity(mIntent);

        overridePendingTransition(R.anim.center_to_fit, R.anim.fade_out);
    }

    private void launchFacebook() {

        FrontController fc = FrontController.getInstance();
        // The analytics event is recorded before the browser intent is started.
        fc.getAnalyticsBO().trackEvent("Interacció amb UI",
                "Premut un butó",
                "Accés al Facebook", null);

        Intent browserIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/pages/Example-Town-Council/000000000000000"));
        startActivity(browserIntent);

    }

    private void launchTwitter() {

        // Open the twitter URL in a browser
        FrontController fc = FrontController.getInstance();
        fc.getAnalyticsBO().trackEvent("Interacció amb UI",
                "Premut un butó",
                "Accés al Twitter", null);

        Intent browserIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/ExampleTown"));
        startActivity(browserIntent);

    }

    private void launchIncidences() {

        // Open the incidence view
        FrontController fc = FrontController.getInstance();
        fc.getAnalyticsBO().trackEvent("Interacció amb UI",
                "Premut un butó", "Accés al contacte", null);

        Intent i = new Intent(HomeActivity.this, IncidenceActivity.class);
        startActivity(i);

        overridePendingTransition(R.anim.center_to_fit, R.anim.fade_out);

    }

    /**
     * mMediaPlayer being non-null serves as the "radio on" state, whether the stream is still
     * preparing or already playing.
     */
    private void toggleRadio() {

        // TODO parametrize
        String urlFinsXuxa = "http://203.0.113.10:8000/";

        // A second tap stops the radio, also while the stream is still preparing: the preparing
        // player is released, so it never reports back.
        if (mMediaPlayer != null) {
            closeMediaPlayer();
        } else {

            // Analytics event
            FrontController fc = FrontController.getInstance();
            fc.getAnalyticsBO().trackEvent("Interacció amb UI",
                    "Premut un butó", "Engegar la ràdio", null);

            // The button's selected state shows the radio as on. closeMediaPlayer() clears it on
            // every stop path.
            mRadioButton.setSelected(true);
            createMediaPlayer();

            // Notify user it may take a while...
            Toast t = Toast.makeText(
                    mContext,
                    getResources().getString(R.string.Turning_on_the_radio_this_may_take_a_while),
                    Toast.LENGTH_LONG);
            t.show();

            try {

                mMediaPlayer.setDataSource(urlFinsXuxa);
                // prepareAsync returns at once. The outcome arrives later on this activity through
                // onPrepared() or onError().
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(this);

            } catch (Exception e) {

                // Any exception while setting up the stream resets the button, releases the player
                // and tells the user that the radio can't be played.
                setMediaPlayerError();
                e.printStackTrace();
            }
        }
    }

    private void setMediaPlayerError() {

        closeMediaPlayer();

        Toast t = Toast.makeText(mContext,
                getResources().getString(R.string.Radio_cant_be_played),
                Toast.LENGTH_LONG);
        t.show();

    }

    private void closeMediaPlayer() {

        // The button is cleared even when no player exists, so every call leaves the UI showing
        // the radio as off.
        mRadioButton.setSelected(false);

        if (mMediaPlayer != null) {

            // stop() is called only on a playing player. release() then frees the player in any
            // state, and nulling the field lets the next tap start a new stream.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.release();
            mMediaPlayer = null;

        }

        // A notification exists only if onPrepared() posted one, so cancel is skipped when the
        // stream never started.
        if (mNotification != null) {
            mNotification = null;
            mNotificationManager.cancel(Constant.RADIO_NOTIFICATION_ID);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        FrontController fc = FrontController.getInstance();
        fc.getAnalyticsBO().trackEvent("Procés en BG completat",
                "Procés en BG completat", "Error en engegar la ràdio", null);
        // The player is released inside its own error callback, and mMediaPlayer becomes null, so
        // the next tap starts the stream again.
        setMediaPlayerError();
        return false; // False lets the onCompletion(MediaPlayer) callback be triggered
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        FrontController fc = FrontController.getInstance();
        fc.getAnalyticsBO().trackEvent("Procés en BG completat",
                "Procés en BG completat", "Èxit en engegar la ràdio", null);

        mMediaPlayer.start();

        Intent notificationIntent = new Intent(mContext, HomeActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);

        // Uses request code 0 and no flags. The system reuses an existing matching PendingIntent
        // for this target.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

        mNotification = new NotificationCompat.Builder(mContext)
                .setOngoing(true)
                .setContentTitle(getResources().getString(R.string.Listening_to_radio_notification))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false).build();

        mNotificationManager.notify(Constant.RADIO_NOTIFICATION_ID, mNotification);

    }

    /**
     * A new WeatherFragment is created on each opening and replaces whatever is in the container.
     * The transaction goes on the back stack, so revealHomeLinks() can remove it with
     * popBackStack().
     */
    private void revealWeather() {

        // Good time to show the weather fragment
        Fragment mWeatherFragment = WeatherFragment.newInstance();

        // Initialize contained fragment
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.home_weather_container, mWeatherFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        // The container's parent must be a RelativeLayout, because the cast fails otherwise. The
        // animation grows the container to fill that parent.
        Animation anim = AnimationHelper.buildExpandToParentAnimation(mHomeWeatherContainer,
                (RelativeLayout) mHomeWeatherContainer.getParent());
        anim.setDuration(WEATHER_ANIMATION_TIME);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The open and close controls swap only once the panel has fully expanded.
                mOpenWeatherButton.setVisibility(View.GONE);
                mCloseWeatherButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mHomeWeatherContainer.startAnimation(anim);

        // The state changes as soon as the animation starts, so back or close during the expansion
        // already starts a collapse.
        mCurrentFragment = CURRENT_FRAGMENT_WEATHER;

        // Analytics
        FrontController fc = FrontController.getInstance();
        fc.getAnalyticsBO().trackScreen("El temps");

    }

    /**
     * Reverses revealWeather(). The controls swap when the collapse starts, and the fragment is
     * popped only after the container has shrunk, so its content does not vanish in mid-animation.
     */
    private void revealHomeLinks() {

        Animation anim = AnimationHelper.buildCollapseAnimation(mHomeWeatherContainer);
        anim.setDuration(WEATHER_ANIMATION_TIME);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                mOpenWeatherButton.setVisibility(View.VISIBLE);
                mCloseWeatherButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Good time for fragment recycling
                getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mHomeWeatherContainer.startAnimation(anim);

        // The state is set right away, so openWeather() is accepted again even before the collapse
        // finishes.
        mCurrentFragment = CURRENT_FRAGMENT_HOME_LINKS;

    }
}
