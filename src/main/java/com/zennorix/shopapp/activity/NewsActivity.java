package com.zennorix.shopapp.activity;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.ScreenActivity;
import com.zennorix.shopapp.listener.OnNewsItemClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.News;

import java.util.List;

/**
 * Lists news and opens the detail pager at the item that was tapped.
 */
public class NewsActivity extends ScreenActivity implements OnNewsItemClickedListener {

    public NewsActivity() {
        super(R.layout.activity_news, R.string.News, Constant.ANALYTICS_NEWS_LIST_SCREEN,
                R.anim.fadein_fast, R.anim.fit_to_center);
    }

    @Override
    public void onNewsItemClicked(List<News> newsList, int position) {
        openItemPager(NewsDetailActivity.class, Constant.INTENT_KEY_NEWS_LIST, newsList,
                Constant.INTENT_KEY_NEWS_LIST_ACTUAL_POSITION, position);
    }
}
