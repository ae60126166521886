package com.zennorix.shopapp.activity;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ScreenActivity;
import com.zennorix.shopapp.listener.OnShopClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.List;

/**
 * Shows the filtered shops, or the one shop given by "shopId", on a map; an info window opens the
 * detail pager.
 */
public class ShopsMapActivity extends ScreenActivity implements OnShopClickedListener {

    public ShopsMapActivity() {
        super(R.layout.activity_shops_map, R.string.Map, Constant.ANALYTICS_SHOPS_MAP,
                R.anim.slide_in_left, R.anim.front_back);
    }

    @Override
    public void onShopClicked(List<ShopTO> shopsList, int position) {
        openItemPager(ShopDetailActivity.class, Constant.INTENT_KEY_SHOPS_LIST, shopsList,
                Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION, position);
    }
}
