/*
 * Shows the details of a single shop passed in the fragment arguments under "shopItem". onCreate
 * reads the ShopTO into mShop, and onCreateView binds the layout's views before calling
 * showContents. showContents fills each view from the shop, hiding views whose value is empty or
 * the literal text "null". It also wires the phone, email and map buttons, and hides the whole
 * contact row when none of them shows. The phone button's click listener reads mValidTelephones,
 * which showContents builds; the email and map listeners read mShop.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.ShopsMapActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.helper.FieldsValidator;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.listener.TelephoneClickListener;
import com.zennorix.shopapp.model.to.ShopTO;
import com.zennorix.shopapp.util.TelephonesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Display the detail of a specific shop.
 */
public class ShopDetailFragment extends Fragment {

    public static final String TAG = "ShopDetailFragment";
    /**
     * The returned fragment carries no arguments, so a Bundle holding a ShopTO under "shopItem"
     * must be set before it is shown, because showContents dereferences mShop without a null
     * check.
     */
    public static ShopDetailFragment newInstance() {
    	ShopDetailFragment f = new ShopDetailFragment();
        return f;
    }
    
    /**
     * Assigned only in onCreate and read later by showContents and by the email and map click
     * handlers.
     */
    private ShopTO mShop;
	
    private ImageView mCoverImageView;

	/**
     * Allocate the information of the chosen shop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if(b != null){
        	// Bundle.get returns an Object, so the cast is needed; if the key is absent, mShop
        	// stays null.
        	mShop = (ShopTO)b.get("shopItem");
        }
    }


    /**
     * Create the initial state of the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_shop_detail, container, false);
        mTitleView = (TextView) v.findViewById(R.id.shopDetailName);
        mContactLayout = (LinearLayout)v.findViewById(R.id.contactRelativeLayout);
        mCoverImageView = (ImageView)v.findViewById(R.id.shopDetailImageView);
        mAssociationImageView = (ImageView)v.findViewById(R.id.shopAssociationImageView);
        mCategoryImageView = (ImageView)v.findViewById(R.id.shopCategoryImageView);
        mShopDescriptionView = (TextView)v.findViewById(R.id.shopDescription);
        mShopAddressView = (TextView)v.findViewById(R.id.shopAddress);
        mShopTelephonesView = (TextView)v.findViewById(R.id.shopTelephones);
        mPhoneImageView = (ImageView)v.findViewById(R.id.phoneImageButton);
        mEmailImageView = (ImageView)v.findViewById(R.id.emailImageButton);
        mMapImageView = (ImageView)v.findViewById(R.id.mapImageButton);

        // Runs only after every lookup above, since showContents uses mAssociationImageView and
        // mContactLayout without null checks.
        showContents();
        return v;
    }

    /**
     * Holds the raw values of the non-blank phone entries, in the order TelephonesUtils returned
     * them; the multi-number dialog indexes into it.
     */
    private List<String> mValidTelephones;
	

	private TextView mShopAddressView;


	private TextView mShopDescriptionView;


	private TextView mShopTelephonesView;


	private ImageView mPhoneImageView;
	
	private ImageView mEmailImageView;


	private LinearLayout mContactLayout;


	private ImageView mAssociationImageView;


	private ImageView mMapImageView;


	private TextView mTitleView;


	private ImageView mCategoryImageView;
	

    /**
     * Each section checks its view for null and then decides visibility from the shop's value.
     * displayContactLayout records whether any of the phone, email or map buttons was made
     * visible.
     */
    private void showContents(){
    	boolean displayContactLayout = false;
    	String text = mShop.getCoverUrlBig();
    	if(mCoverImageView != null){
	    	if(!TextUtils.isEmpty(text)){	
	        	mCoverImageView.setVisibility(View.VISIBLE);
	    		ImageHelper.loadWebImage(getActivity(), text, R.drawable.shop_placeholder, mCoverImageView);
	    	}else{
	    		// INVISIBLE keeps the cover's space in the layout, unlike the GONE used for the
	    		// other optional views.
	    		mCoverImageView.setVisibility(View.INVISIBLE);
	    	}
    	}
        
        // Exact, case-sensitive match; any other association name leaves whatever drawable the
        // layout gives this view.
        if(mShop.getAssociationName().equals("ARC")){
        	mAssociationImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_association));
        }
        
        // The shop type icon
        text = mShop.getTypeIcon();
    	if(mCategoryImageView != null){
	    	if(text != null &&  !text.isEmpty()){
	    		mCategoryImageView.setVisibility(View.VISIBLE);
	    		ImageHelper.loadWebImage(getActivity(), text, R.drawable.category_placeholder, mCategoryImageView);
	    	}else{
	    		mCategoryImageView.setVisibility(View.GONE);
	    	}
    	}

        text = mShop.getTitle();
        // When the title is missing, the view is left with its layout text instead of being
        // hidden.
        if(mTitleView != null && !TextUtils.isEmpty(text) &&  !TextUtils.equals(text, "null")){
        	mTitleView.setText(text);
        }
        
        text = mShop.getDescription();
        if(mShopDescriptionView != null){
        	if(!TextUtils.isEmpty(text) && !TextUtils.equals(text, "null")){
        		mShopDescriptionView.setText(text);
        	}else{
        		mShopDescriptionView.setVisibility(View.GONE);
        	}
        }
        
        text = mShop.getAddress();
        if(mShopAddressView != null){
        	if(!TextUtils.isEmpty(text) && !TextUtils.equals(text, "null")){
        		mShopAddressView.setVisibility(View.VISIBLE);
        		mShopAddressView.setText(text);
        	}else{
        		mShopAddressView.setVisibility(View.GONE);
        	}
        }


        // Each map holds a label under "key" and a number under "value". For example, an entry
        // with key "Shop" and value "600" adds "600" to mValidTelephones and the line "Shop:
        // 600\n" to text.
        ArrayList<HashMap<String, String>> telephones_array = TelephonesUtils.splitTelephones(mShop.getPhones());
        text = "";
        mValidTelephones = new ArrayList<String>(0);
        // remove empty phones.
        if(telephones_array.size()>0){
            for (int j = 0; j < telephones_array.size(); j++) {
                if (telephones_array.size() > j) {
                  String telephone_value = telephones_array.get(j).get("value");
                  String telephone_name = telephones_array.get(j).get("key");
                  // An entry whose value trims to empty is skipped, so it appears neither in the
                  // list nor in the dialog.
                  if(!TextUtils.isEmpty(telephone_value.trim())){
                	  String telephoneText = telephone_name + ": " + telephone_value;
                      mValidTelephones.add(telephone_value);

                      // Every kept line ends with a newline, so the combined text ends with one as
                      // well.
                      text = text + telephoneText.trim() + "\n";
                      if(mPhoneImageView != null){
                    	  displayContactLayout = true;
                    	  mPhoneImageView.setVisibility(View.VISIBLE);
                      }

                  }else{
                  	// Keep the phone button if an earlier number was valid.
                	  if(!displayContactLayout && mPhoneImageView != null){
                		  mPhoneImageView.setVisibility(View.GONE);
                	  }
                  }
                }else{
                	if(mPhoneImageView != null){
                		mPhoneImageView.setVisibility(View.GONE);
                	}
                }
            }
        }else{
        	// With no entries at all, the phone button is hidden.
        	if(mPhoneImageView != null){
        		mPhoneImageView.setVisibility(View.GONE);
        	}
        }
        
        // No listener is set when no number is valid; the button was hidden above in that case.
        if(mValidTelephones.size() > 0){
			// If one phone we launch dialer directly.
			if(mValidTelephones.size() == 1){
				mPhoneImageView.setOnClickListener(
				new TelephoneClickListener(mValidTelephones.get(0), getActivity()));
			}else{
				mPhoneImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The options are built at click time from the same list, so a dialog
						// position maps directly to a list index in the handler below.
						String[] telephoneOptions = mValidTelephones.toArray(new String[mValidTelephones.size()]);
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
						alertBuilder.setTitle(getActivity().getResources().getString(R.string.Select_a_telephone));
					    alertBuilder.setItems(telephoneOptions, new DialogInterface.OnClickListener() {
					           @Override
					           public void onClick(DialogInterface dialog, int which) {
								       // ACTION_DIAL only opens the dialer with the number filled
								       // in and does not place the call.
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
        
        
        if(mShopTelephonesView != null){
        	// text stays empty when every entry was blank, and then the phones view is hidden.
        	if(!text.isEmpty()){
        		mShopTelephonesView.setText(text);
        	}else{
        		mShopTelephonesView.setVisibility(View.GONE);
        	}
        }
        
        text = mShop.getEmail();
        if(mEmailImageView != null){
        	// An address must also pass FieldsValidator.isValidEmail; otherwise the email button
        	// is hidden.
        	if(!TextUtils.isEmpty(text) && !TextUtils.equals(text, "null") && FieldsValidator.isValidEmail(text)){
        		mEmailImageView.setVisibility(View.VISIBLE);
        		displayContactLayout = true;
        		mEmailImageView.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				if (mShop != null) {	
        					FrontController controller = FrontController.getInstance();	
        					// Each email tap sends an analytics event that includes the shop
        					// title.
        					controller.getAnalyticsBO().trackEvent("Interacció amb UI", 
        							"Premut un butó", "Email al comerç - " + mShop.getTitle(), null);
        					
        					Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
        					email_intent.setType("text/plain");   
        					// EXTRA_EMAIL expects a String array of recipients, hence the
        					// one-element array.
        					email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ mShop.getEmail()});
        					startActivity(email_intent);
        				}
        			}
        		});	
        	}else{
        		mEmailImageView.setVisibility(View.GONE);
        	}
        }

        if(mMapImageView != null){
        	// Both coordinates must be strictly positive. A shop with a longitude of -3.7 or a
        	// latitude of 0.0 therefore gets no map button.
        	if(mShop.getLat()>0.0 && mShop.getLng()>0.0){
        		displayContactLayout = true;
        		mMapImageView.setVisibility(View.VISIBLE);
        		mMapImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launchShopMap();
					}
				});
        	}else{
        		mMapImageView.setVisibility(View.GONE);
        	}
        }
        
        if(!displayContactLayout){
        	// Hidden only when no phone, email or map button was shown; a visible phones text or
        	// address alone does not keep this row.
        	mContactLayout.setVisibility(View.GONE);
        }
        
        FrontController controller = FrontController.getInstance(); 
        // Each call to showContents, so each creation of this fragment's view, records one screen
        // view named after the shop title.
        controller.getAnalyticsBO().trackScreen("Detall del comerç - " + mShop.getTitle());
    }
    

	private void launchShopMap() {
		Intent intent = new Intent(getActivity(), ShopsMapActivity.class);
		// ShopsMapFragment reads "shopId" from the activity intent, and when it is above 0 it
		// loads and marks only that shop.
		intent.putExtra("shopId", mShop.getShopId());
		startActivity(intent);
	}
}
