/*
 * Robolectric tests for the telephone list and its paged detail screen. The list must show a
 * stored entry first, then the synced ones, and tapping a row must open the detail at that entry.
 * The detail must dial, send mail, offer a chooser when there are several numbers, and hide
 * sections that have no data. Detail pages are fragments, found through the Telephone held in
 * their arguments. The telephone helper leaves address and description blank exactly when an entry
 * has no phones.
 */
package com.zennorix.shopapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.AppTestCase;
import com.zennorix.shopapp.model.Telephone;
import com.zennorix.shopapp.model.dataaccess.TelephoneDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TelephonesTest extends AppTestCase {

    @Test
    public void listSyncsAndOpensDetailAtTappedEntry() throws Exception {
        // Stored first so the first wait sees it alone. After the sync it is expected as the last
        // of four rows, which are in alphabetical order.
        new TelephoneDAO(RuntimeEnvironment.getApplication()).saveTelephone(telephone(9, "Policia Local", "", ""));
        List<Runnable> syncs = holdSyncs();
        ActivityController<TelephonesListActivity> screen = Robolectric.buildActivity(TelephonesListActivity.class)
                .setup();
        TelephonesListActivity list = screen.get();
        ListView listView = (ListView) list.findViewById(R.id.telephonesListLV);
        waitForRows(listView, R.id.telephoneListNameTV, Arrays.asList("Policia Local"));
        // The held sync runs only after the screen has left and returned, and its rows must still
        // reach this list view.
        leaveAndReturn(screen);
        runHeld(syncs);
        waitForRows(listView, R.id.telephoneListNameTV, Arrays.asList("Ajuntament", "Centre de Salut", "Deixalleria",
                "Policia Local"));
        // Row 1 is Centre de Salut, so the detail must open on it, and its subtitle must read 2 /
        // 4.
        tap(listView, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TelephoneDetailActivity.class.getName(), intent.getComponent().getClassName());
        TelephoneDetailActivity detail = Robolectric.buildActivity(TelephoneDetailActivity.class, intent).setup().get();
        assertEquals("Centre de Salut", detail.getSupportActionBar().getTitle());
        assertEquals("2 / 4", detail.getSupportActionBar().getSubtitle());
    }

    @Test
    public void detailDialsMailsAndHidesEmptySections() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TelephoneDetailActivity.class);
        // The detail reads its entries and start position from these two extras, so position 1
        // opens on Centre de Salut.
        intent.putExtra("telephonesListItems", new ArrayList<Telephone>(Arrays.asList(
                telephone(1, "Ajuntament", "Reception:900000501,Police:900000502", ""),
                telephone(2, "Centre de Salut", "Appointments:900000601", "salut@town.example"),
                telephone(3, "Deixalleria", "", ""))));
        intent.putExtra("telephonesListItemsPosition", 1);
        TelephoneDetailActivity detail = Robolectric.buildActivity(TelephoneDetailActivity.class, intent).setup().get();

        // Centre de Salut has one number and an email, so the phone button dials at once and the
        // mail button sends to that address.
        View health = page(detail, "Centre de Salut");
        health.findViewById(R.id.telephoneDetailPhoneIB).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:900000601", dial.getDataString());
        health.findViewById(R.id.telephoneDetailEmailIB).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("salut@town.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Ajuntament's phones string holds two label:number pairs, so the button opens a two-item
        // chooser. Item 1 dials the second number, 900000502.
        page(detail, "Ajuntament").findViewById(R.id.telephoneDetailPhoneIB).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(1);
        assertEquals("tel:900000502", shadowOf(detail).getNextStartedActivity().getDataString());

        // Deixalleria has no phones and no email, and through the telephone helper no address or
        // description, so all four sections must be GONE.
        View empty = page(detail, "Deixalleria");
        assertEquals(View.GONE, empty.findViewById(R.id.telephoneDetailContactLL).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.telephoneDetailTelephones).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.telephoneDescriptionTV).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.telephoneDetailAddress).getVisibility());
    }

    private static View page(TelephoneDetailActivity detail, String title) {
        // Scans the fragment manager's fragments, skipping null slots, for the one whose
        // telephoneItem argument has the given title. The test fails when none matches.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment != null && title.equals(((Telephone) fragment.getArguments().get("telephoneItem")).getTitle())) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for " + title);
    }

    private static Telephone telephone(int id, String title, String phones, String email) {
        // Entries are built at fixed coordinates. An empty phones string also blanks address and
        // description: telephone(3, "Deixalleria", "", "") gets neither, which the hidden-section
        // checks rely on.
        boolean empty = phones.isEmpty();
        return new Telephone(id, title, 2.31, 41.97, empty ? "" : "Plaça Major, 1", empty ? "" : "Town service.",
                email, phones, "", "", "", "Vilanova del Riu", "08999", 1, "A");
    }
}
