/*
 * Shows the detail screen for one event, which onCreate reads from the fragment arguments under
 * the key "eventsItem". onCreateView inflates the layout, stores its views and then calls
 * showContents. showContents fills in the title, date range, description and place, and builds the
 * more-info area. That area holds an optional web button and one grid of image buttons, one per
 * semicolon-separated attachment URL, and each button opens its URL through launchUrl. When the
 * views are filled, the screen is reported to the analytics object from FrontController with the
 * event title appended.
 */
package com.zennorix.shopapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Event;

import java.util.Date;

public class EventDetailFragment extends Fragment {

    public static final String TAG = "EventDetailFragment";

    /**
     * Number of grid columns in the attachment area; when the column counter reaches a multiple of
     * this, placement wraps to column 0 of the next row.
     */
    private static final int MORE_INFO_BUTTONS_COLS = 4;
    /**
     * Right and bottom margin, in pixels, given to each attachment cell in the grid.
     */
    private static final int BUTTONS_SEPARATOR = 5;
    /**
     * Resource id 0 passed to setBackgroundResource, so the attachment buttons get no background
     * drawable.
     */
    private static final int NULL_BACKGROUND=0;
    private GridLayout mLinksLayout;

    /**
     * Event shown here; it is set only in onCreate and is read by showContents and, at click time,
     * by the button listeners.
     */
    private Event mEvent;

    /**** Layout elements **************/
    private TextView mTitleTV;
    private TextView mDatesTV;
    private TextView mDescriptionTV;
    private TextView mPlaceTitleTV;
    private TextView mPlaceTV;
    private LinearLayout mMoreInfoContainer;
    private ImageButton mWeb;


    /**** Fragment **********************/

    public static EventDetailFragment newInstance() {
        EventDetailFragment f= new EventDetailFragment();
        return f;
    }

    public EventDetailFragment() {}


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            mEvent = (Event) b.get("eventsItem");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_event_detail, container, false);

        /***** Grab the layout elements  ***********/
        mTitleTV=(TextView)v.findViewById(R.id.fragmentEventDetailTitleTV);
        mDatesTV=(TextView)v.findViewById(R.id.fragmentEventDetailDatesTV);
        mDescriptionTV=(TextView)v.findViewById(R.id.fragmentEventDetailDescriptionTV);
        mPlaceTitleTV=(TextView)v.findViewById(R.id.fragmentEventDetailPlaceTitleTV);
        mPlaceTV=(TextView)v.findViewById(R.id.fragmentEventDetailPlaceTV);
        mMoreInfoContainer=(LinearLayout)v.findViewById(R.id.fragmentEventDetailMoreInfoLL);
        mWeb=(ImageButton)v.findViewById(R.id.fragmentEventDetailWebIB);
        mLinksLayout=(GridLayout)v.findViewById(R.id.fragmentEventDetailLinks);

        // Runs only after every view field has been assigned, since showContents writes into all
        // of them.
        showContents();

        return v;
    }

    private void showContents() {
        getActivity().setTitle(mEvent.getTitle());
        mTitleTV.setText(mEvent.getTitle());

        // go build and show date info:
        String startDate = DateFormat.getDateFormat(getActivity()).format(new Date(mEvent.getStartDate()));
        // Dates are epoch milliseconds formatted with the device's date format, and an end date of
        // 0 or less means there is no end date. The end date is appended only when it formats
        // differently from the start, so an event that starts and ends on the same day shows one
        // date, while one ending on a later day shows "start - end".
        if (mEvent.getEndDate()>0) {
            String endDate = DateFormat.getDateFormat(getActivity()).format(new Date(mEvent.getEndDate()));
            if (!endDate.equals(startDate)) {
                startDate += " - " + endDate;
            }
        }
        mDatesTV.setText(startDate);

        mDescriptionTV.setText(mEvent.getDescription());

        // Hide the place section when there's no location
        String place = mEvent.getLocation();
        // An empty location hides both the label and the value, so no empty place line is shown.
        if(place.isEmpty()) {
            mPlaceTitleTV.setVisibility(View.GONE);
            mPlaceTV.setVisibility(View.GONE);
        }
        else{
            mPlaceTV.setText(place);
        }

        String website = mEvent.getUrl();
        String attachements = mEvent.getAttachements();
        // The whole more-info section is hidden only when both the URL and the attachment string
        // are null or empty.
        if ((website == null || website.isEmpty()) && (attachements == null || attachements.isEmpty())){
            mMoreInfoContainer.setVisibility(View.GONE);
        }
        else {
            mMoreInfoContainer.setVisibility(View.VISIBLE);

            /*** The website button (if valid) ***/
            int nextCol = 0;
            // Grid cursor for the attachment buttons; nextCol is set to 1 when a website exists,
            // so attachments then begin at column 1 of row 0.
            int nextRow = 0;

            if (website != null && !website.isEmpty()) {
                nextCol = 1;
                mWeb.setVisibility(View.VISIBLE);
                // The URL is read from mEvent when the button is clicked, not captured from the
                // local variable.
                mWeb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 'Web' button clicked
                        launchUrl(mEvent.getUrl());
                    }
                });
            }
            else{
                mWeb.setVisibility(View.GONE);
            }

            /*** The list of documents (if any) ***/
            if (attachements != null && !attachements.isEmpty()) {
                // Each piece between semicolons is one document URL, so "a;b;c" gives three
                // buttons. String.split drops trailing empty pieces, so "a;b;" gives two.
                String[] attachementsList=attachements.split(";");
                for(int i=0;i<attachementsList.length;i++) {
                    ImageButton linkBtn = new ImageButton(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linkBtn.setLayoutParams(params);
                    linkBtn.setBackgroundResource(NULL_BACKGROUND);
                    linkBtn.setImageResource(R.drawable.attachement_link);
                    linkBtn.setContentDescription(getActivity().getResources().getString(R.string.Download_document));
                    linkBtn.setPadding(0, 0, 0, 0);
                    // The view id holds the attachment index, which the click listener uses to
                    // pick that URL again.
                    linkBtn.setId(i);
                    linkBtn.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Each click splits the current attachment string again and indexes it with
                    // the button's id, so the ids and the split order must stay in step.
                    linkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Document link clicked; the view id is the attachment index
                            launchUrl(mEvent.getAttachements().split(";")[v.getId()]);
                        }
                    });
                    // Create the layout parameters for the cell
                    GridLayout.Spec row = GridLayout.spec(nextRow, 1);
                    // Each button takes exactly one cell at (nextRow, nextCol).
                    GridLayout.Spec colspan = GridLayout.spec(nextCol, 1);
                    GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
                    gridLayoutParam.rightMargin = BUTTONS_SEPARATOR;
                    gridLayoutParam.bottomMargin = BUTTONS_SEPARATOR;
                    // And add the button to the view
                    mLinksLayout.addView(linkBtn, gridLayoutParam);
                    // Worked case with a website: attachments fill columns 1, 2 and 3 of row 0.
                    // The counter then reaches 4 and wraps to column 0 of row 1, where the fourth
                    // attachment goes.
                    nextCol++;
                    if (nextCol % MORE_INFO_BUTTONS_COLS == 0) {
                        nextCol = 0;
                        nextRow++;
                    }
                }
            }
        }
        // Analytics screen name is a fixed prefix followed by the event title.
        FrontController.getInstance().getAnalyticsBO().trackScreen("Detall d'esdeveniment - " + mEvent.getTitle());
    }

    /**
     * Opens the string as an ACTION_VIEW URI. startActivity throws ActivityNotFoundException when
     * no installed app can handle it.
     */
    private void launchUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

}
