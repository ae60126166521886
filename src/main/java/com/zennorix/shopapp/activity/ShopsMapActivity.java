package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnShopClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.to.ShopTO;

import java.io.Serializable;
import java.util.List;

/**
 * Shows the filtered shops, or the one shop given by "shopId", on a map; an info window opens the
 * detail pager.
 */
public class ShopsMapActivity extends BaseActivity implements OnShopClickedListener {

    private final static String TAG = "ShopsMapActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shops_map);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Map);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrontController.getInstance().getAnalyticsBO().trackScreen(Constant.ANALYTICS_SHOPS_MAP);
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
    public void onShopClicked(List<ShopTO> shopsList, int position) {
        Intent intent = new Intent(this, ShopDetailActivity.class);
        intent.putExtra(Constant.INTENT_KEY_SHOPS_LIST, (Serializable) shopsList);
        intent.putExtra(Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION, position);

        startActivity(intent);

        overridePendingTransition(R.anim.back_front, R.anim.slide_out_left);
    }

    private void animateBack() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.front_back);
    }
}
