package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ScreenActivity;
import com.zennorix.shopapp.fragment.ShopsListFragment;
import com.zennorix.shopapp.listener.OnShopClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.List;

/**
 * Lists shops, filters them by the type picked in the search and opens the map or the detail pager.
 */
public class ShopsListActivity extends ScreenActivity implements OnShopClickedListener {

    public ShopsListActivity() {
        super(R.layout.activity_shops_list, R.string.Shops, Constant.ANALYTICS_SHOPS_LIST,
                R.anim.fadein_fast, R.anim.fit_to_center);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_shops_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;

        switch (item.getItemId()) {
            case R.id.action_shops_search:
                startActivityForResult(new Intent(this, ShopTypesSearchActivity.class),
                        Constant.ACTIVITY_REQUEST_SEARCH_TYPE);
                overridePendingTransition(R.anim.back_front, R.anim.slide_out_left);
                r = true;
                break;

            case R.id.action_shops_map:
                Intent intent = new Intent(this, ShopsMapActivity.class);
                // Always puts the extra, even a null filter, so the map finds extras to read.
                intent.putExtra("filterCategories", getShopsListFragment().getFilterTypes());
                startActivity(intent);
                overridePendingTransition(R.anim.back_front, R.anim.slide_out_left);
                r = true;
                break;

            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.ACTIVITY_REQUEST_SEARCH_TYPE && resultCode == RESULT_OK) {
            int typeId = data.getIntExtra(ShopTypesSearchActivity.EXTRA_SHOP_TYPE_ID, Constant.ALL_TYPES);
            // All types is no filter; ARC (-2) and real type ids filter by themselves.
            getShopsListFragment().showShops(typeId == Constant.ALL_TYPES ? null : new int[] { typeId });
        }
    }

    @Override
    public void onShopClicked(List<ShopTO> shopsList, int position) {
        openItemPager(ShopDetailActivity.class, Constant.INTENT_KEY_SHOPS_LIST, shopsList,
                Constant.INTENT_KEY_SHOPS_LIST_ACTUAL_POSITION, position);
    }

    private ShopsListFragment getShopsListFragment() {
        return (ShopsListFragment) getSupportFragmentManager().findFragmentById(R.id.shopsListFragment);
    }
}
