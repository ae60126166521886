package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnShopTypeClickedListener;
import com.zennorix.shopapp.model.Constant;

/**
 * Lists the shop types and returns the one picked to the shops list.
 */
public class ShopTypesSearchActivity extends BaseActivity implements OnShopTypeClickedListener {

    private final static String TAG = "ShopTypesSearchActivity";

    /**
     * Result extra: the picked type id, Constant.ALL_TYPES for all or Constant.ARC_ASSOCIATION_FILTER.
     */
    public static final String EXTRA_SHOP_TYPE_ID = "shopTypeId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_types_search);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Shop_types);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrontController.getInstance().getAnalyticsBO().trackScreen(Constant.ANALYTICS_SHOPS_SEARCH);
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
    public void onShopTypeClicked(Integer shopTypeId) {
        Intent intent = new Intent();
        // A null id ("See all") goes back as ALL_TYPES.
        intent.putExtra(EXTRA_SHOP_TYPE_ID, shopTypeId == null ? Constant.ALL_TYPES : shopTypeId);
        setResult(RESULT_OK, intent);
        finish();
        animateBack();
    }

    private void animateBack() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.front_back);
    }
}
