package com.zennorix.shopapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.AppTestCase;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.dataaccess.ShopDAO;
import com.zennorix.shopapp.model.to.ShopTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ShopsTest extends AppTestCase {

    private static final List<String> ALL = Arrays.asList("Forn del Pont", "Ferreteria Nova", "Fruites Marta",
            "Llibreria L'Eix");

    @Test
    public void listShowsStoredShopsThenTheSyncedOnes() throws Exception {
        new ShopDAO(RuntimeEnvironment.getApplication()).saveShop(105, "Basar Antic", "Closed.", "", 2.309, 41.9695,
                "", "", "Vilanova del Riu", "08999", "", "Carrer Vell, 2", 2, "", 0);
        List<Runnable> syncs = holdSyncs();
        ListView list = list(Robolectric.buildActivity(ShopsListActivity.class).setup().get());
        waitForRows(list, R.id.lineTextView, Arrays.asList("Basar Antic"));
        runHeld(syncs);
        waitForRows(list, R.id.lineTextView, ALL);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.shopsListAssociationIV).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.shopsListAssociationIV).getVisibility());
    }

    @Test
    public void laterSyncAsksOnlyForShopsChangedSinceTheLastOne() throws Exception {
        syncedList();
        JsonObject data = bundledData();
        JsonArray shops = data.getAsJsonArray("shops");
        shops.get(1).getAsJsonObject().addProperty("shopName", "Fruites Marta Bio");
        shops.get(3).getAsJsonObject().addProperty("shopName", "Llibreria Nova");
        shops.get(3).getAsJsonObject().addProperty("modified", "2099-01-01 00:00:00");
        restartServer(data);
        ListView list = list(Robolectric.buildActivity(ShopsListActivity.class).setup().get());
        waitForRows(list, R.id.lineTextView, Arrays.asList("Forn del Pont", "Ferreteria Nova", "Fruites Marta",
                "Llibreria Nova"));
    }

    @Test
    public void typeSearchFiltersTheListAndItsMap() throws Exception {
        ShopsListActivity shops = syncedList();
        pickType(shops, 1);
        waitForRows(list(shops), R.id.lineTextView, Arrays.asList("Forn del Pont"));
        pickType(shops, 2);
        waitForRows(list(shops), R.id.lineTextView, Arrays.asList("Forn del Pont", "Fruites Marta"));

        shadowOf(shops).clickMenuItem(R.id.action_shops_map);
        Intent detail = tapInfoWindow(shadowOf(shops).getNextStartedActivity(), 2, "Fruites Marta");
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra(Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION, -1));
        assertEquals(2, ((List<?>) detail.getSerializableExtra(Constant.INTENT_KEY_SHOPS_LIST)).size());

        pickType(shops, 0);
        waitForRows(list(shops), R.id.lineTextView, ALL);
    }

    @Test
    public void detailDialsMailsAndMapsTheShop() throws Exception {
        ShopsListActivity shops = syncedList();
        tap(list(shops), 1);
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup().get();
        View page = page(detail);
        assertHeader(detail, "Ferreteria Nova", "2 / 4");
        assertEquals("Ferreteria Nova", text(page, R.id.shopDetailName));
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
        assertEquals(103, map.getIntExtra("shopId", 0));

        ((ViewPager) detail.findViewById(R.id.activityItemPagerViewPager)).setCurrentItem(0);
        page(detail).findViewById(R.id.phoneImageButton).performClick();
        assertHeader(detail, "Forn del Pont", "1 / 4");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] { "900000101", "900000102" }, shadowOf(choice).getItems());
        shadowOf(choice).clickOnItem(1);
        assertEquals("tel:900000102", shadowOf(detail).getNextStartedActivity().getDataString());

        Intent again = tapInfoWindow(map, 1, "Ferreteria Nova");
        assertEquals(0, again.getIntExtra(Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION, -1));
        assertEquals(103, ((ShopTO) ((List<?>) again.getSerializableExtra(Constant.INTENT_KEY_SHOPS_LIST)).get(0))
                .getShopId());
    }

    private ShopsListActivity syncedList() throws Exception {
        ShopsListActivity shops = Robolectric.buildActivity(ShopsListActivity.class).setup().get();
        waitForRows(list(shops), R.id.lineTextView, ALL);
        return shops;
    }

    private static ListView list(ShopsListActivity shops) {
        return (ListView) shops.findViewById(R.id.poisList);
    }

    /** Opens the type search from the list's action bar, taps a row and hands the result back. */
    private static void pickType(ShopsListActivity shops, int row) throws Exception {
        shadowOf(shops).clickMenuItem(R.id.action_shops_search);
        ShadowActivity.IntentForResult request = shadowOf(shops).getNextStartedActivityForResult();
        assertEquals(Constant.ACTIVITY_REQUEST_SEARCH_TYPE, request.requestCode);
        ShopTypesSearchActivity search = Robolectric.buildActivity(ShopTypesSearchActivity.class, request.intent)
                .setup().get();
        ListView types = (ListView) search.findViewById(R.id.shopTypesList);
        waitForRows(types, R.id.searchShopTypeName, Arrays.asList("See all", "ARC", "Alimentació", "Llar", "Lleure"));
        tap(types, row);
        assertTrue(search.isFinishing());
        shadowOf(shops).receiveResult(request.intent, shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
    }

    /** Opens the map, waits for its markers, taps one and its info window; returns the started intent. */
    private static Intent tapInfoWindow(Intent intent, final int markers, String title) throws Exception {
        ShopsMapActivity map = Robolectric.buildActivity(ShopsMapActivity.class, intent).setup().get();
        final ViewGroup container = (ViewGroup) map.findViewById(R.id.MapLayoutContainer);
        waitUntil(markers + " markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return container.getChildCount() > 0 && markerViews(container.getChildAt(0)).size() == markers;
            }
        });
        ViewGroup mapView = (ViewGroup) container.getChildAt(0);
        for (View marker : markerViews(mapView)) {
            if (((Marker) marker.getTag()).getTitle().equals(title)) {
                marker.performClick();
            }
        }
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child.getTag() == null && child.getVisibility() == View.VISIBLE) {
                assertEquals(title, ((TextView) child).getText().toString());
                child.performClick();
            }
        }
        return shadowOf(map).getNextStartedActivity();
    }

    private static void assertHeader(ShopDetailActivity detail, String title, String subtitle) {
        assertEquals(title, detail.getSupportActionBar().getTitle().toString());
        assertEquals(subtitle, detail.getSupportActionBar().getSubtitle().toString());
    }
}
