/*
 * Click handler that records an analytics event and then opens the phone dialer with a fixed
 * number.
 */
package com.zennorix.shopapp.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.Constant;

public class TelephoneClickListener implements View.OnClickListener {
	
	private final String mTelephone;
	
	private Context mContext;

	public TelephoneClickListener(String telephone, Context context) {
		mTelephone = telephone;
		mContext = context;
	}
	
	@Override
	public void onClick(View v) {
		// A null number makes the click do nothing, not even the analytics event.
		if (mTelephone != null) {
			FrontController controller = FrontController.getInstance();
			controller.getAnalyticsBO().trackEvent(Constant.ANALYTICS_UI_EVENT, Constant.ANALYTICS_BUTTON_PRESSED, Constant.ANALYTICS_CLICK_TO_CALL , null);
			Uri uri = Uri.parse("tel:" + mTelephone);
			// ACTION_DIAL only prefills the dialer, so no call permission is needed and the user
			// still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(uri); 
			mContext.startActivity(intent);
		}
	}

}
