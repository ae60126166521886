/*
 * Renders events as list rows showing a title, a short month label and a date range. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. It formats dates in the
 * device's date format and takes the month label from a string resource named after the two-digit
 * month. setData replaces the contents of the same list the adapter was built with, then notifies
 * the view.
 */
package com.zennorix.shopapp.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.model.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsListAdapter extends ArrayAdapter<Event> {
    private static final String TAG = "EventsListAdapter";

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<Event> mEventsArray;

    public EventsListAdapter(Context context, List<Event> events) {
        super(context, R.layout.adapter_event_list_row, events);
        this.mContext = context;
        this.mEventsArray = events;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The held list is the same one passed to the ArrayAdapter superclass, so setData changes
        // what both of them see.
        final Event event = mEventsArray.get(position);

        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.adapter_event_list_row, parent, false);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.monthText = (TextView) rowView.findViewById(R.id.adapterEventListMonthTV);
            viewHolder.titleText = (TextView) rowView.findViewById(R.id.adapterEventListTitleTV);
            viewHolder.datesText = (TextView) rowView.findViewById(R.id.adapterEventListDatesTV);

            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.titleText.setText(event.getTitle());

        String endDate = "";

        String startDateText = DateFormat.getDateFormat(mContext).format(new Date(event.getStartDate()));

        // Locale.US keeps the digits ASCII, so every locale finds the resource.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);
        // The month comes out as two digits, from "01" to "12", which becomes the suffix of the
        // resource name below.
        String month = monthFormat.format(new Date(event.getStartDate()));

        // For a March start this looks up "month_short_03". A string named month_short_01 through
        // month_short_12 must exist, otherwise getIdentifier returns 0 and getString throws.
        int monthResId = mContext.getResources().getIdentifier("month_short_" + month, "string", mContext.getPackageName());

        String monthText = mContext.getResources().getString(monthResId);

        holder.monthText.setText(monthText);

        // An end date of 0 or less means there is no end. A range is shown only when the end
        // formats to a different text, so an event that starts and ends on the same day shows one
        // date.
        if (event.getEndDate() > 0L) {
            endDate = DateFormat.getDateFormat(mContext).format(new Date(event.getEndDate()));

            if (!endDate.equals(startDateText)) {
                startDateText += " - " + endDate;
            }

        }


        holder.datesText.setText(startDateText);

        return rowView;
    }

    public void setData(List<Event> data) {
        // The list is cleared and refilled in place, so callers holding it through getEventsArray
        // see the new items. A null argument leaves the list empty.
        mEventsArray.clear();

        if (data != null) {
            mEventsArray.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<Event> getEventsArray(){
        return mEventsArray;
    }

    static class ViewHolder {
        protected TextView datesText;
        protected TextView titleText;
        protected TextView monthText;
    }

}
