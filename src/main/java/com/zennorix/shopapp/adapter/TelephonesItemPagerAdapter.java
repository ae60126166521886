/*
 * Supplies one TelephoneDetailFragment per telephone to the pager in TelephoneDetailActivity,
 * passing each item as a serialized "telephoneItem" argument. getCount follows the size of the
 * list held by reference, so that list must be the same one the activity indexes for its header.
 */
package com.zennorix.shopapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.shopapp.fragment.TelephoneDetailFragment;
import com.zennorix.shopapp.model.Telephone;

import java.util.List;

public class TelephonesItemPagerAdapter extends FragmentPagerAdapter {
    private List<Telephone> mTelephonesList;

    public TelephonesItemPagerAdapter(FragmentManager fm, List<Telephone> telephonesList) {
        super(fm);
        this.mTelephonesList = telephonesList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so this runs
        // only when a page's fragment does not exist yet.
        Telephone telephone = mTelephonesList.get(position);

        Fragment telephonesItemFragment = new TelephoneDetailFragment();
        Bundle arguments = new Bundle();
        // Keeping the telephone in the arguments lets it survive when the FragmentManager
        // recreates the fragment.
        arguments.putSerializable("telephoneItem", telephone);
        telephonesItemFragment.setArguments(arguments);

        return telephonesItemFragment;
    }

    @Override
    public int getCount() {
        return mTelephonesList.size();
    }

}
