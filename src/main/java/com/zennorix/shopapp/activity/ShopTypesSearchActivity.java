package com.zennorix.shopapp.activity;

import android.content.Intent;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ScreenActivity;
import com.zennorix.shopapp.listener.OnShopTypeClickedListener;
import com.zennorix.shopapp.model.Constant;

/**
 * Lists the shop types and returns the one picked to the shops list.
 */
public class ShopTypesSearchActivity extends ScreenActivity implements OnShopTypeClickedListener {

    /**
     * Result extra: the picked type id, Constant.ALL_TYPES for all or Constant.ARC_ASSOCIATION_FILTER.
     */
    public static final String EXTRA_SHOP_TYPE_ID = "shopTypeId";

    public ShopTypesSearchActivity() {
        super(R.layout.activity_shop_types_search, R.string.Shop_types, Constant.ANALYTICS_SHOPS_SEARCH,
                R.anim.slide_in_left, R.anim.front_back);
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
}
