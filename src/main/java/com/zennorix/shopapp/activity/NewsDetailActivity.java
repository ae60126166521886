package com.zennorix.shopapp.activity;

import android.support.v4.view.PagerAdapter;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ItemPagerActivity;
import com.zennorix.shopapp.adapter.NewsItemsPagerAdapter;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.News;

import java.util.List;

/**
 * Shows one news item per page.
 */
public class NewsDetailActivity extends ItemPagerActivity<News> {

    public NewsDetailActivity() {
        super(R.string.News, Constant.INTENT_KEY_NEWS_LIST, Constant.INTENT_KEY_NEWS_LIST_ACTUAL_POSITION);
    }

    @Override
    protected PagerAdapter createPagerAdapter(List<News> itemsList) {
        return new NewsItemsPagerAdapter(getSupportFragmentManager(), itemsList);
    }

    @Override
    protected String getItemTitle(News item) {
        return item.getPublishTitle();
    }
}
