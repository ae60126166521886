/*
 * Robolectric tests that drive the shop list, type search, map and detail screens against stored
 * shops and server data. They assert on row texts, row images, started intents and the detail's
 * action bar. Starting an activity here only records an intent, so each following screen is built
 * by hand from the intent the previous one recorded. Inherited helpers such as holdSyncs, runHeld
 * and waitForRows do the waiting and tapping. syncedList, pickType and tapInfoWindow chain these
 * steps so a test can reach the synced list, a filter result or a map's detail intent in one call.
 */
package com.zennorix.shopapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.AppTestCase;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.dataaccess.ShopDAO;
import com.zennorix.shopapp.model.to.ShopTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ShopsTest extends AppTestCase {

    /**
     * Type rows the search screen must show, in order. pickType's row argument indexes this list,
     * so row 0 is the entry that the test expects to bring back every shop.
     */
    private static final List<String> TYPES = Arrays.asList("See all", "ARC", "Alimentació", "Llar", "Lleure");

    /**
     * The four shop names expected once the first sync has reached the list, in list order. Tests
     * use them both to wait for that sync and to check that clearing the type filter restores
     * every row.
     */
    private static final List<String> ALL = Arrays.asList("Forn del Pont", "Ferreteria Nova", "Fruites Marta",
            "Llibreria L'Eix");

    @Test
    public void listShowsStoredShopsThenTheSyncedOnes() throws Exception {
        // Stored before the screen opens, so the first wait can only see this database row. The
        // wait after the sync expects ALL, which does not contain it.
        new ShopDAO(RuntimeEnvironment.getApplication()).saveShop(105, "Basar Antic", "Closed.", "", 2.309, 41.9695,
                "", "", "Vilanova del Riu", "08999", "", "Carrer Vell, 2", 2, "", 0);
        // The returned work is run only later by runHeld, so the list is checked once before that
        // point and once after it.
        List<Runnable> syncs = holdSyncs();
        ActivityController<ShopsListActivity> screen = Robolectric.buildActivity(ShopsListActivity.class).setup();
        ListView list = list(screen.get());
        waitForRows(list, R.id.lineTextView, Arrays.asList("Basar Antic"));
        // The held work runs only after leaveAndReturn, so the synced rows must reach a list whose
        // activity has already been through that cycle.
        leaveAndReturn(screen);
        runHeld(syncs);
        waitForRows(list, R.id.lineTextView, ALL);
        // Row 0 (Forn del Pont) must show the association icon. Row 1 (Ferreteria Nova) must hide
        // it with INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.shopsListAssociationIV).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.shopsListAssociationIV).getVisibility());
    }

    @Test
    public void laterSyncAsksOnlyForShopsChangedSinceTheLastOne() throws Exception {
        // After this first sync the test edits the bundled data and restarts the server, then
        // checks which edits reach a newly built list.
        syncedList();
        JsonObject data = bundledData();
        JsonArray shops = data.getAsJsonArray("shops");
        // Shop 1 is renamed but keeps its old modified stamp, while shop 3 is renamed with a
        // far-future stamp. The expected rows keep Fruites Marta and show Llibreria Nova, so only
        // the change with the newer stamp may appear.
        shops.get(1).getAsJsonObject().addProperty("shopName", "Fruites Marta Bio");
        shops.get(3).getAsJsonObject().addProperty("shopName", "Llibreria Nova");
        shops.get(3).getAsJsonObject().addProperty("modified", "2099-01-01 00:00:00");
        restartServer(data);
        ListView list = list(Robolectric.buildActivity(ShopsListActivity.class).setup().get());
        waitForRows(list, R.id.lineTextView, Arrays.asList("Forn del Pont", "Ferreteria Nova", "Fruites Marta",
                "Llibreria Nova"));

        // The stored last sync is set to 00:30 today in local time. The current seconds and
        // milliseconds are kept.
        Calendar lastSync = Calendar.getInstance();
        lastSync.set(Calendar.HOUR_OF_DAY, 0);
        lastSync.set(Calendar.MINUTE, 30);
        FrontController.getInstance().getUserPreferencesBO().setLastShopsUpdateTime(RuntimeEnvironment.getApplication(),
                lastSync.getTimeInMillis());
        // Only the hour changes, so the minute stays 30 and the stamp below is 06:30 the same day,
        // six hours after the stored sync. The rename to Ferreteria Vella must therefore show up.
        lastSync.set(Calendar.HOUR_OF_DAY, 6);
        shops.get(2).getAsJsonObject().addProperty("shopName", "Ferreteria Vella");
        // Same pattern as the far-future stamp above, formatted in the default time zone that the
        // Calendar also uses.
        shops.get(2).getAsJsonObject().addProperty("modified",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastSync.getTime()));
        restartServer(data);
        // A newly built list must show Ferreteria Vella, and Llibreria Nova from the previous sync
        // must stay.
        list = list(Robolectric.buildActivity(ShopsListActivity.class).setup().get());
        waitForRows(list, R.id.lineTextView, Arrays.asList("Forn del Pont", "Ferreteria Vella", "Fruites Marta",
                "Llibreria Nova"));
    }

    @Test
    public void recycledRowShowsPlaceholdersForAShopWithoutImages() throws Exception {
        ShopDAO shops = new ShopDAO(RuntimeEnvironment.getApplication());
        // Shop 106 has a small image URL and shop 107 has none, so row 0 can load a cover and row
        // 1 has only the placeholder.
        shops.saveShop(106, "Arxiu", "", "", 2.31, 41.97, "http://server.example/town/images/shop101_small.png", "",
                "Vilanova del Riu", "08999", "", "Carrer Vell, 4", 1, "", 0);
        shops.saveShop(107, "Bugaderia", "", "", 2.31, 41.97, "", "", "Vilanova del Riu", "08999", "",
                "Carrer Vell, 6", 1, "", 0);
        // The held work is never run in this test, so only the two stored shops appear.
        holdSyncs();
        final ListView list = list(Robolectric.buildActivity(ShopsListActivity.class).setup().get());
        waitForRows(list, R.id.lineTextView, Arrays.asList("Arxiu", "Bugaderia"));
        final ImageView cover = (ImageView) row(list, 0).findViewById(R.id.lineImageView);
        // Idles the main looper in 50 ms slices until row 0's image is no longer the placeholder
        // resource.
        waitUntil("the cover", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                return shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.shop_placeholder;
            }
        });
        // Binds position 1 into row 0's views by passing the image's parent as the view to reuse,
        // as a ListView does when it recycles. The row must drop shop 106's loaded cover and show
        // the placeholder.
        list.getAdapter().getView(1, (View) cover.getParent(), list);
        // Waits 500 ms so any image load still pending for the old position has time to land. The
        // placeholder must still be there afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.shop_placeholder, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void typeSearchFiltersTheListAndItsMap() throws Exception {
        ShopsListActivity shops = syncedList();
        // Builds the search from the recorded request, then recreates it as a rotation does. The
        // same five rows must be there both times.
        shadowOf(shops).clickMenuItem(R.id.action_shops_search);
        ActivityController<ShopTypesSearchActivity> rotated = Robolectric.buildActivity(ShopTypesSearchActivity.class,
                shadowOf(shops).getNextStartedActivityForResult().intent).setup();
        waitForRows((ListView) rotated.get().findViewById(R.id.shopTypesList), R.id.searchShopTypeName, TYPES);
        rotated.recreate();
        waitForRows((ListView) rotated.get().findViewById(R.id.shopTypesList), R.id.searchShopTypeName, TYPES);

        // Expected results: row 1 leaves only Forn del Pont, and row 2 leaves Forn del Pont and
        // Fruites Marta.
        pickType(shops, 1);
        waitForRows(list(shops), R.id.lineTextView, Arrays.asList("Forn del Pont"));
        pickType(shops, 2);
        waitForRows(list(shops), R.id.lineTextView, Arrays.asList("Forn del Pont", "Fruites Marta"));

        // The map opened from the filtered list must hold two markers. Fruites Marta's info window
        // must start the detail at position 1 of a two-shop list.
        shadowOf(shops).clickMenuItem(R.id.action_shops_map);
        Intent detail = tapInfoWindow(shadowOf(shops).getNextStartedActivity(), 2, "Fruites Marta");
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra(Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION, -1));
        assertEquals(2, ((List<?>) detail.getSerializableExtra(Constant.INTENT_KEY_SHOPS_LIST)).size());

        // Row 0 clears the filter and all four shops return.
        pickType(shops, 0);
        waitForRows(list(shops), R.id.lineTextView, ALL);
    }

    @Test
    public void detailDialsMailsAndMapsTheShop() throws Exception {
        ShopsListActivity shops = syncedList();
        // Row 1 is Ferreteria Nova, shown in the detail's subtitle as page 2 of 4.
        tap(list(shops), 1);
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup().get();
        View page = page(detail);
        assertHeader(detail, "Ferreteria Nova", "2 / 4");
        assertEquals("Ferreteria Nova", text(page, R.id.shopDetailName));
        // A shop with a single number dials it directly with ACTION_DIAL, and the mail button
        // sends to the shop's one address.
        page.findViewById(R.id.phoneImageButton).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:900000301", dial.getDataString());
        page.findViewById(R.id.emailImageButton).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "ferreteria@shops.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        page.findViewById(R.id.mapImageButton).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        // The map intent carries Ferreteria Nova's shop id, 103.
        assertEquals(103, map.getIntExtra("shopId", 0));

        ((ViewPager) detail.findViewById(R.id.activityItemPagerViewPager)).setCurrentItem(0);
        // The page is looked up again because the current item changed. Forn del Pont has two
        // numbers, so the phone button opens a chooser instead of dialing, and item 1 dials the
        // second number.
        page(detail).findViewById(R.id.phoneImageButton).performClick();
        assertHeader(detail, "Forn del Pont", "1 / 4");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] { "900000101", "900000102" }, shadowOf(choice).getItems());
        shadowOf(choice).clickOnItem(1);
        assertEquals("tel:900000102", shadowOf(detail).getNextStartedActivity().getDataString());

        // The map started from the detail must hold a single marker. Its info window opens a
        // detail list holding only shop 103, at position 0.
        Intent again = tapInfoWindow(map, 1, "Ferreteria Nova");
        assertEquals(0, again.getIntExtra(Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION, -1));
        assertEquals(103, ((ShopTO) ((List<?>) again.getSerializableExtra(Constant.INTENT_KEY_SHOPS_LIST)).get(0))
                .getShopId());
    }

    /**
     * Opens the list without holding syncs and returns once all four synced rows are shown.
     */
    private ShopsListActivity syncedList() throws Exception {
        ShopsListActivity shops = Robolectric.buildActivity(ShopsListActivity.class).setup().get();
        waitForRows(list(shops), R.id.lineTextView, ALL);
        return shops;
    }

    private static ListView list(ShopsListActivity shops) {
        // The list's view id is poisList.
        return (ListView) shops.findViewById(R.id.poisList);
    }

    /** Opens the type search from the list's action bar, taps a row and hands the result back. */
    private static void pickType(ShopsListActivity shops, int row) throws Exception {
        // Each call opens a new search from the menu. The request code must be the search-type
        // one, because the recorded request is what receiveResult hands back below.
        shadowOf(shops).clickMenuItem(R.id.action_shops_search);
        ShadowActivity.IntentForResult request = shadowOf(shops).getNextStartedActivityForResult();
        assertEquals(Constant.ACTIVITY_REQUEST_SEARCH_TYPE, request.requestCode);
        ShopTypesSearchActivity search = Robolectric.buildActivity(ShopTypesSearchActivity.class, request.intent)
                .setup().get();
        ListView types = (ListView) search.findViewById(R.id.shopTypesList);
        waitForRows(types, R.id.searchShopTypeName, TYPES);
        tap(types, row);
        // The tap must finish the search screen. Since the two activities were built separately,
        // its result code and intent are delivered to the list by hand.
        assertTrue(search.isFinishing());
        shadowOf(shops).receiveResult(request.intent, shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
    }

    /**
     * Opens the map, recreates it as a rotation does, waits for its markers on its one map, taps one and its
     * info window; returns the started intent.
     */
    private static Intent tapInfoWindow(Intent intent, final int markers, String title) throws Exception {
        // setup().recreate() rebuilds the map at once, so the markers waited for below are those
        // of the recreated activity.
        ShopsMapActivity map = Robolectric.buildActivity(ShopsMapActivity.class, intent).setup().recreate().get();
        final ViewGroup container = (ViewGroup) map.findViewById(R.id.MapLayoutContainer);
        waitUntil(markers + " markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the container's first child holds exactly the expected
                // number of marker views.
                return container.getChildCount() > 0 && markerViews(container.getChildAt(0)).size() == markers;
            }
        });
        // After recreation exactly one map view may be attached to the container.
        assertEquals(1, container.getChildCount());
        ViewGroup mapView = (ViewGroup) container.getChildAt(0);
        for (View marker : markerViews(mapView)) {
            // Marker views are recognised by their Marker tag, and each one whose title matches is
            // clicked.
            if (((Marker) marker.getTag()).getTitle().equals(title)) {
                marker.performClick();
            }
        }
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            // Untagged visible children are taken as the info window. Each must be a TextView
            // showing the title, and clicking it starts the intent returned below.
            if (child.getTag() == null && child.getVisibility() == View.VISIBLE) {
                assertEquals(title, ((TextView) child).getText().toString());
                child.performClick();
            }
        }
        return shadowOf(map).getNextStartedActivity();
    }

    private static void assertHeader(ShopDetailActivity detail, String title, String subtitle) {
        // Compared through toString because the action bar returns a CharSequence, which need not
        // equal a String.
        assertEquals(title, detail.getSupportActionBar().getTitle().toString());
        assertEquals(subtitle, detail.getSupportActionBar().getSubtitle().toString());
    }
}
