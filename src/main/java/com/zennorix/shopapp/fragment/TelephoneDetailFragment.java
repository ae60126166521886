/*
 * Shows one Telephone item, taken from the fragment arguments under "telephoneItem", as a detail
 * screen with image, title, description, address, phone numbers and an email button. onCreate
 * reads the item, and onCreateView binds the views and then calls showContents, which fills every
 * view and wires the dial and email buttons. Each text field is hidden when it is empty or is the
 * literal string "null". Phone entries come from TelephonesUtils.splitTelephones as key/value
 * maps, and their non-blank values feed both the text listing and mValidTelephones, which the
 * phone button's click handlers read later. The contact row is hidden when neither a phone nor a
 * valid email gives it content.
 */
package com.zennorix.shopapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.helper.FieldsValidator;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.listener.TelephoneClickListener;
import com.zennorix.shopapp.model.Telephone;
import com.zennorix.shopapp.util.TelephonesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TelephoneDetailFragment extends Fragment {

    public static final String TAG = "TelephoneDetailFragment";
    private static final int TELEPHONE_LOADER = 1;
    private Telephone mTelephone;

    private ImageView mTelephoneIV;
    private TextView mTelephoneNameTV, mDescriptionTV, mAddressTV, mTelephonesTV;
    private ImageButton mTelephoneIB, mEmailIB;
    /**
     * Numbers whose value is non-blank, in the order splitTelephones returned them; the
     * multi-number dialog indexes this list with the tapped position, so its order must match the
     * dialog items.
     */
    private List<String> mValidTelephones;

    private LinearLayout mContactLL;

    public static TelephoneDetailFragment newInstance() {
        TelephoneDetailFragment fragment = new TelephoneDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument must be a Telephone, or the cast throws; without arguments mTelephone
            // stays null, and showContents dereferences it unchecked.
            mTelephone = (Telephone)arguments.get("telephoneItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_telephone_detail, container, false);
        mTelephoneIV = (ImageView)rootView.findViewById(R.id.telephoneDetailIV);
        mTelephoneNameTV = (TextView)rootView.findViewById(R.id.telephoneDetailNameTV);
        mDescriptionTV = (TextView)rootView.findViewById(R.id.telephoneDescriptionTV);
        mAddressTV = (TextView)rootView.findViewById(R.id.telephoneDetailAddress);
        mTelephonesTV = (TextView)rootView.findViewById(R.id.telephoneDetailTelephones);
        mTelephoneIB = (ImageButton)rootView.findViewById(R.id.telephoneDetailPhoneIB);
        mEmailIB = (ImageButton)rootView.findViewById(R.id.telephoneDetailEmailIB);
        mContactLL = (LinearLayout)rootView.findViewById(R.id.telephoneDetailContactLL);
        showContents();
        return rootView;
    }

    private void showContents() {
        boolean displayContactLayout = false;
        // The activity title is set from the item even when the title TextView below is left
        // unchanged.
        getActivity().setTitle(mTelephone.getTitle());

        String text = mTelephone.getCoverUrlBig();
        if (mTelephoneIV != null) {
            if (!TextUtils.isEmpty(text)) {
                mTelephoneIV.setVisibility(View.VISIBLE);
                ImageHelper.loadWebImage(getActivity(), text, R.drawable.telephone_placeholder, mTelephoneIV);
            } else {
                // INVISIBLE rather than GONE keeps the image's space in the layout when there is
                // no cover URL.
                mTelephoneIV.setVisibility(View.INVISIBLE);
            }
        }

        text = mTelephone.getTitle();
        // When the title is missing, the TextView keeps whatever text the layout gave it; it is
        // not hidden.
        if (mTelephoneNameTV != null && !TextUtils.isEmpty(text) && !TextUtils.equals(text, "null")) {
            mTelephoneNameTV.setText(text);
        }

        text = mTelephone.getDescription();
        if (mDescriptionTV != null) {
            if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "null")) {
                mDescriptionTV.setText(text);
            } else {
                mDescriptionTV.setVisibility(View.GONE);
            }
        }

        text = mTelephone.getAddress();
        if (mAddressTV != null) {
            if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "null")) {
                mAddressTV.setVisibility(View.VISIBLE);
                mAddressTV.setText(text);
            } else {
                mAddressTV.setVisibility(View.GONE);
            }
        }

        // Example: entries {key "Mobile", value "600"} and {key "Fixed", value " "} give telephone
        // = "Mobile: 600\n", mValidTelephones = ["600"], and a visible phone button.
        ArrayList<HashMap<String, String>> telephonesArray = TelephonesUtils.splitTelephones(mTelephone.getPhones());
        String telephone = "";
        String value, key;
        mValidTelephones = new ArrayList<String>(0);
        if (telephonesArray.size() > 0) {
            for (int j = 0; j < telephonesArray.size(); j++) {
                value = telephonesArray.get(j).get("value");
                key = telephonesArray.get(j).get("key");
                if (!TextUtils.isEmpty(value.trim())) {
                    String keyValue = key + ": " + value;
                    mValidTelephones.add(value);
                    telephone += keyValue.trim() + "\n";
                    // Once any entry is valid, displayContactLayout stays true and blocks the hide
                    // in the blank branch, so the button ends visible if at least one value is
                    // non-blank.
                    if (mTelephoneIB != null) {
                        displayContactLayout = true;
                        mTelephoneIB.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No valid phones
                    if (!displayContactLayout && mTelephoneIB != null) {
                        // Just hide if all the iterations get totally invalid data
                        mTelephoneIB.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // no phones
            if (mTelephoneIB != null) {
                mTelephoneIB.setVisibility(View.GONE);
            }
        }

        // With one number, the button hands it straight to TelephoneClickListener; with several,
        // it opens a chooser dialog.
        if (mValidTelephones.size() > 0) {
            if (mValidTelephones.size() == 1) {
                // Only one valid telephone
                mTelephoneIB.setOnClickListener(new TelephoneClickListener(mValidTelephones.get(0), getActivity()));
            } else {
                // More than one valid telephone
                mTelephoneIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The array is built at click time from the field, so it reflects the list
                        // from the latest showContents call.
                        String[] telephoneOptions = mValidTelephones.toArray(new String[mValidTelephones.size()]);
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setTitle(getActivity().getResources().getString(R.string.Select_a_telephone));
                        alertBuilder.setItems(telephoneOptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                Uri uri = Uri.parse("tel:" + mValidTelephones.get(which));
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(uri);
                                getActivity().startActivity(intent);
                            }
                        });
                        alertBuilder.show();
                    }
                });
            }
        }

        // telephone stays empty when no entry had a non-blank value, which hides the listing.
        if (mTelephonesTV != null) {
            if (!telephone.isEmpty()) {
                mTelephonesTV.setText(telephone);
            } else {
                mTelephonesTV.setVisibility(View.GONE);
            }
        }

        text = mTelephone.getEmail();
        if (mEmailIB != null) {
            // The address must also pass FieldsValidator.isValidEmail; only then does the email
            // button count toward showing the contact row.
            if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "null") && FieldsValidator.isValidEmail(text)) {
                mEmailIB.setVisibility(View.VISIBLE);
                displayContactLayout = true;
                mEmailIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is read again from mTelephone at click time, and the
                        // analytics event is sent before the mail intent starts.
                        if (mTelephone != null) {
                            FrontController controller = FrontController.getInstance();
                            controller.getAnalyticsBO().trackEvent("Interacci\u00f3 amb UI", "Premut un but\u00f3", "Email a lloc d'inter\u00e8s - " + mTelephone.getTitle(), null);
                            final Intent email_intent = new Intent(Intent.ACTION_SEND);
                            email_intent.setType("text/plain");
                            // EXTRA_EMAIL expects an array of recipients, so the single address is
                            // wrapped in one.
                            email_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                                    mTelephone.getEmail()});
                            startActivity(email_intent);
                        }
                    }
                });
            } else {
                // INVISIBLE keeps the button's slot, so the phone button does not shift when there
                // is no email.
                mEmailIB.setVisibility(View.INVISIBLE);
            }
        }

        // The flag is set only by a visible phone button or a valid email, so a screen with
        // neither collapses the row.
        if (!displayContactLayout) {
            // Hide the whole contact layout
            mContactLL.setVisibility(View.GONE);
        }

        // Screen analytics
        FrontController controller = FrontController.getInstance();
        // A screen view is tracked each time showContents runs, which is once per onCreateView.
        controller.getAnalyticsBO().trackScreen("Detall de tel\u00e8fon - " + mTelephone.getTitle() );

    }
}
