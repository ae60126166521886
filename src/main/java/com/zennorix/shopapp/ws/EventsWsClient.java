/*
 * Downloads the event calendar as JSON and turns each entry of its "items" array into an Event.
 * Text fields are copied as given. The start and end fields are parsed as day/month/year dates
 * into epoch milliseconds. Any exception, whether from the fetch, the JSON, a missing key or a bad
 * date, is printed and ends the loop, and the method returns the events added so far, possibly
 * none.
 */
package com.zennorix.shopapp.ws;

import com.zennorix.shopapp.helper.HttpHelper;
import com.zennorix.shopapp.model.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsWsClient {
    private final static String TAG = "EventsWsClient";
    private static final String EVENTS_URL = "http://services.example/portal//calendari/api/calendari";

    public List<Event> getEventsListFromServer() {
        List<Event> eventsList = new ArrayList<Event>(0);

        // No time zone is set, so each parsed date becomes local midnight in the device's default
        // zone. SimpleDateFormat is lenient by default, so out-of-range days roll over into the
        // next month instead of failing.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));

        String eventsItems = HttpHelper.fetchServer(EVENTS_URL);

        try {
            JSONObject eventsObject = new JSONObject(eventsItems);
            JSONArray res = eventsObject.getJSONArray("items");
            for (int j = 0; j < res.length(); j++) {
                JSONObject resObject = res.getJSONObject(j);
                int eventId = resObject.getInt("item_id");


                String title = resObject.getString("title");

                String description = resObject.getString("description");

                String url = resObject.getString("link");

                String location = resObject.getString("location");


                String attachements = resObject.getString("attachurl");


                // This display text is kept as a string alongside the parsed start date.
                String startDateText = resObject.getString("initdatedetail");

                long startDate;
                String startDateString = resObject.getString("startdate");
                // An empty date string becomes 0 instead of failing. A non-empty string that does
                // not parse throws ParseException, which stops the whole loop.
                if (!startDateString.isEmpty()) {
                    startDate = dateFormatter.parse(startDateString).getTime();
                } else {
                    startDate = 0;
                }

                long endDate;
                String endDateString = resObject.getString("enddate");
                if (!endDateString.isEmpty()) {
                    endDate = dateFormatter.parse(endDateString).getTime();
                } else {
                    endDate = 0;
                }

                // Events received from the server are stored as active
                String status = "A";


                // The Event constructor takes location after the two dates, and the attachment URL
                // after the start date text, so this order must match its signature.
                eventsList.add(new Event(eventId, title, description, url, startDate, endDate, location, startDateText, attachements, status));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventsList;
    }
}
