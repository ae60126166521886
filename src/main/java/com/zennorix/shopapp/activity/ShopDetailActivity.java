package com.zennorix.shopapp.activity;

import android.support.v4.view.PagerAdapter;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ItemPagerActivity;
import com.zennorix.shopapp.adapter.ShopDetailPagerAdapter;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.List;

/**
 * Shows one shop per page.
 */
public class ShopDetailActivity extends ItemPagerActivity<ShopTO> {

    public ShopDetailActivity() {
        super(R.string.Shops, Constant.INTENT_KEY_SHOPS_LIST, Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION);
    }

    @Override
    protected PagerAdapter createPagerAdapter(List<ShopTO> itemsList) {
        return new ShopDetailPagerAdapter(getSupportFragmentManager(), itemsList);
    }

    @Override
    protected String getItemTitle(ShopTO item) {
        return item.getTitle();
    }
}
