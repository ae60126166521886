/*
 * Robolectric tests for the events agenda list and the detail pager it opens. The first test
 * stores three events locally, one of which already ended, and expects only the other two, ordered
 * by start day. It then leaves and returns to the screen, runs the held syncs, and expects the
 * server's three events with their month and date-range labels. The second test taps a served row,
 * starts the detail activity from the captured intent, and checks one page's fields and links,
 * then the hidden sections on another page. The helpers day, date and month turn day offsets from
 * today into the timestamps and labels compared.
 */
package com.zennorix.shopapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.AppTestCase;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.dataaccess.EventDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsTest extends AppTestCase {

    /**
     * Titles of the events the test server serves, in the order the list must show them. Both
     * tests wait for exactly these rows.
     */
    private static final List<String> SERVED = Arrays.asList("Photo exhibition", "Neighbourhood meeting", "Festa Major");

    @Test
    public void agendaShowsStoredEventsNotYetOverThenTheSyncedOnes() throws Exception {
        EventDAO events = new EventDAO(RuntimeEnvironment.getApplication());
        // This event ended yesterday, day(-1), so it must be left out of the first list even
        // though it is stored.
        events.saveEvent(390, "Winter fair", "", "", day(-3), day(-1), "", "10:00", "");
        events.saveEvent(391, "Choir concert", "", "", day(1), day(1), "Church", "21:00", "");
        // Market day starts today and Choir concert starts tomorrow, so Market day must come first
        // even though it was saved later with a higher id.
        events.saveEvent(392, "Market day", "", "", day(0), day(0), "Plaça Major", "09:00", "");
        List<Runnable> syncs = holdSyncs();
        Locale locale = Locale.getDefault();
        // Under a Persian default locale, the month column must still match month(), which formats
        // with Locale.ENGLISH. The finally block restores the previous default so later tests are
        // unaffected.
        Locale.setDefault(new Locale("fa"));
        try {
            ActivityController<EventsListActivity> agenda = Robolectric.buildActivity(EventsListActivity.class).setup();
            ListView list = list(agenda.get());
            waitForRows(list, R.id.adapterEventListTitleTV, Arrays.asList("Market day", "Choir concert"));
            // The held syncs run only after the activity has been left and resumed, and the served
            // rows must still reach the same list view.
            leaveAndReturn(agenda);
            runHeld(syncs);
            waitForRows(list, R.id.adapterEventListTitleTV, SERVED);
            // The served events start 2, 5 and 35 days from today, so the month labels come from
            // those offsets.
            assertEquals(Arrays.asList(month(-2), month(5), month(35)), rows(list, R.id.adapterEventListMonthTV));
            // Events lasting several days show "start - end", for example day -2 to day 3. The
            // one-day event on day 5 shows a single date.
            assertEquals(Arrays.asList(date(-2) + " - " + date(3), date(5), date(35) + " - " + date(37)),
                    rows(list, R.id.adapterEventListDatesTV));
        } finally {
            // Restores the locale saved before the override, even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tapOpensThePagerWithDatesPlaceAndLinks() throws Exception {
        EventsListActivity agenda = Robolectric.buildActivity(EventsListActivity.class).setup().get();
        waitForRows(list(agenda), R.id.adapterEventListTitleTV, SERVED);
        // Index 2 is Festa Major, the third served row, so the intent must carry position 2.
        tap(list(agenda), 2);
        Intent intent = shadowOf(agenda).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra(Constant.INTENT_KEY_EVENTS_LIST_ACTUAL_POSITION, -1));
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        View page = page(detail);
        assertEquals("Festa Major", detail.getSupportActionBar().getTitle().toString());
        // The subtitle is the one-based position out of the three served events: index 2 gives "3
        // / 3".
        assertEquals("3 / 3", detail.getSupportActionBar().getSubtitle().toString());
        assertEquals("Festa Major", text(page, R.id.fragmentEventDetailTitleTV));
        assertEquals(date(35) + " - " + date(37), text(page, R.id.fragmentEventDetailDatesTV));
        assertEquals("Concerts, sardanes and fireworks.", text(page, R.id.fragmentEventDetailDescriptionTV));
        assertEquals("Passeig del Riu", text(page, R.id.fragmentEventDetailPlaceTV));
        assertEquals(Arrays.asList("http://www.town.example/agenda/404", "http://server.example/town/docs/programa.pdf",
                "http://server.example/town/docs/mapa.pdf"), openedLinks(detail, page, R.id.fragmentEventDetailLinks));

        ((ViewPager) detail.findViewById(R.id.activityItemPagerViewPager)).setCurrentItem(1);
        // The page is looked up again because setCurrentItem changed which page is shown.
        page = page(detail);
        assertEquals("Neighbourhood meeting", text(page, R.id.fragmentEventDetailTitleTV));
        assertEquals(date(5), text(page, R.id.fragmentEventDetailDatesTV));
        // For this event, the place title, the place value and the more-info block must be GONE
        // rather than shown empty.
        assertEquals(View.GONE, page.findViewById(R.id.fragmentEventDetailPlaceTitleTV).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fragmentEventDetailPlaceTV).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fragmentEventDetailMoreInfoLL).getVisibility());
    }

    private static ListView list(EventsListActivity agenda) {
        return (ListView) agenda.findViewById(R.id.eventsListLV);
    }

    /** Midnight of today plus the given days, as the server's dates are read. */
    private static long day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // The offset is added before the time fields are cleared. Calendar.add rolls over month
        // and year ends, so day(1) called on 31 January yields 1 February at 00:00.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String date(int offset) {
        // Formats with the application context's short date format, the same context the
        // activities run in, so the expected strings follow the device settings.
        return DateFormat.getDateFormat(RuntimeEnvironment.getApplication()).format(new Date(day(offset)));
    }

    private static String month(int offset) {
        // Fixed to English so the labels do not change when the first test switches the default
        // locale.
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date(day(offset)));
    }
}
