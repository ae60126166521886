/*
 * Hosts the telephone list screen and opens the detail pager when an entry is tapped. onStart
 * reports the screen to analytics. onTelephoneClicked packs the whole list and the tapped index
 * into the intent extras that TelephoneDetailActivity reads. Back and Up both finish with a
 * fade-and-shrink transition, and opening the detail uses a slide-forward one.
 */
package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnTelephoneClicked;
import com.zennorix.shopapp.model.Telephone;

import java.io.Serializable;
import java.util.List;

public class TelephonesListActivity extends BaseActivity implements OnTelephoneClicked {

    private final static String TAG = "TelephonesActivity";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_telephones_list);
		
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.Interest_telephones);	
		
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrontController controller = FrontController.getInstance();
        // Sent from onStart, so it fires each time the screen comes back into view, not only when
        // it is first created.
        controller.getAnalyticsBO().trackScreen("Llista de tel\u00e8fons");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animateBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                animateBack();
                r = true;
                break;

            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    public void onTelephoneClicked(List<Telephone> telephonesList, int position) {
        Intent intent = new Intent(this, TelephoneDetailActivity.class);

        // The cast needs the list's runtime class to be Serializable. The detail screen reads the
        // list back under this same key, and the position under the key below.
        intent.putExtra("telephonesListItems", (Serializable) telephonesList);
        intent.putExtra("telephonesListItemsPosition", position);
		
        startActivity(intent);

        // Applied right after startActivity so it replaces the default opening transition.
        overridePendingTransition(R.anim.back_front, R.anim.slide_out_left);

    }


    private void animateBack() {
        overridePendingTransition(R.anim.fadein_fast, R.anim.fit_to_center);
    }
}
