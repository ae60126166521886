package com.zennorix.shopapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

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

    /** The server's data, null for the bundled file. */
    protected File dataFile() {
        return null;
    }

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
        mServer = TownServer.start(dataFile());
        System.setProperty("http.keepAlive", "false");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    @After
    public void stopServer() {
        mServer.stop();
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
}
