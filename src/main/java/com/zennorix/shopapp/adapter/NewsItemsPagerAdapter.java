/*
 * Supplies one NewsItemFragment per news item to a ViewPager, passing the item as a serialized
 * "newsItem" argument. The page count is the current size of the list, which is held by reference.
 */
package com.zennorix.shopapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.shopapp.fragment.NewsItemFragment;
import com.zennorix.shopapp.model.News;

import java.util.List;

public class NewsItemsPagerAdapter extends FragmentPagerAdapter {
    private List<News> mNewsList;

    public NewsItemsPagerAdapter(FragmentManager fm, List<News> newsList) {
        super(fm);
        this.mNewsList = newsList;
    }

    @Override
    public Fragment getItem(int position) {
        News news = mNewsList.get(position);

        Fragment newsItemFragment = new NewsItemFragment();
        Bundle arguments = new Bundle();
        // Keeping the item in the fragment's arguments lets it survive when the FragmentManager
        // recreates the fragment.
        arguments.putSerializable("newsItem", news);
        newsItemFragment.setArguments(arguments);

        return newsItemFragment;
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

}
