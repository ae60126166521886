/*
 * Supplies one ShopDetailFragment per shop to a ViewPager, passing each shop as a serialized
 * "shopItem" argument. The page count follows the size of the list it holds by reference, not a
 * copy.
 */
package com.zennorix.shopapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.shopapp.fragment.ShopDetailFragment;
import com.zennorix.shopapp.model.to.ShopTO;

import java.util.List;

public class ShopDetailPagerAdapter extends FragmentPagerAdapter {
    private List<ShopTO> mShopsList;

    public ShopDetailPagerAdapter(FragmentManager fm, List<ShopTO> shopsList) {
        super(fm);
        this.mShopsList = shopsList;
    }

    @Override
    public Fragment getItem(int position) {
        ShopTO shop = mShopsList.get(position);

        Fragment shopDetailFragment = new ShopDetailFragment();
        Bundle arguments = new Bundle();
        // Keeping the shop in the arguments lets it survive when the FragmentManager recreates the
        // fragment.
        arguments.putSerializable("shopItem", shop);
        shopDetailFragment.setArguments(arguments);

        return shopDetailFragment;
    }

    @Override
    public int getCount() {
        return mShopsList.size();
    }

}
