package com.zennorix.shopapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import townserver.TownServer;

/**
 * Runs each test against its own server stand-in, reached through the proxy setting, on a
 * fresh database: the app keeps its database helper and DAOs in static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final String[] CACHED_STATICS = {"helper.ShopAppDbHelper", "model.dataaccess.ShopDAO",
            "model.dataaccess.ShopTypeDAO", "model.dataaccess.ShopAssociationDAO", "model.dataaccess.NewsDAO",
            "model.dataaccess.EventDAO", "model.dataaccess.TelephoneDAO", "model.dataaccess.IncidenceComponentDAO"};

    protected TownServer mServer;

    @Before
    public void startServer() throws Exception {
        for (String name : CACHED_STATICS) {
            for (Field field : Class.forName("com.zennorix.shopapp." + name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        DaoManager.clearCache();
        System.setProperty("http.keepAlive", "false");
        System.setProperty("http.proxyHost", "127.0.0.1");
        useServer(TownServer.start(null));
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** The server's bundled data, to edit and hand to restartServer. */
    protected static JsonObject bundledData() throws Exception {
        return new JsonParser().parse(new InputStreamReader(
                TownServer.class.getResourceAsStream("/townserver/town-data.json"), "UTF-8")).getAsJsonObject();
    }

    /** Replaces the server with one serving the given data. */
    protected void restartServer(JsonObject data) throws Exception {
        File file = File.createTempFile("town-data", ".json");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data.toString().getBytes("UTF-8"));
        out.close();
        mServer.stop();
        useServer(TownServer.start(file));
    }

    private void useServer(TownServer server) {
        mServer = server;
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Holds the app's AsyncTasks (its syncs) until runHeld runs them. */
    protected static List<Runnable> holdSyncs() {
        final List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                held.add(task);
            }
        });
        return held;
    }

    /** Takes the screen to the background and back, as a user leaving it for a while. */
    protected static void leaveAndReturn(ActivityController<?> controller) {
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the held syncs one after the other, each on a thread of its own. */
    protected static void runHeld(List<Runnable> held) throws InterruptedException {
        while (!held.isEmpty()) {
            Thread thread = new Thread(held.remove(0));
            thread.start();
            thread.join();
        }
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), textId));
        }
        return texts;
    }

    protected static void waitForRows(final ListView list, final int textId, final List<String> expected)
            throws Exception {
        waitUntil("rows " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list, textId).equals(expected);
            }
        });
    }

    /** The view of the pager page on screen. */
    protected static View page(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** The marker views of a map stand-in. */
    protected static List<View> markerViews(View mapView) {
        ViewGroup group = (ViewGroup) mapView;
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getTag() instanceof Marker) {
                views.add(group.getChildAt(i));
            }
        }
        return views;
    }

    /** Clicks each button of a links grid; the URLs their ACTION_VIEW intents open. */
    protected static List<String> openedLinks(Activity activity, View page, int gridId) {
        ViewGroup grid = (ViewGroup) page.findViewById(gridId);
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            urls.add(intent.getDataString());
        }
        return urls;
    }
}
