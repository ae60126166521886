package com.zennorix.shopapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.listener.OnNewsItemClickedListener;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.News;

import java.io.Serializable;
import java.util.List;

/**
 * Lists news and opens the detail pager at the item that was tapped.
 */
public class NewsActivity extends BaseActivity implements OnNewsItemClickedListener {

    private final static String TAG = "NewsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.News);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrontController.getInstance().getAnalyticsBO().trackScreen(Constant.ANALYTICS_NEWS_LIST_SCREEN);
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
    public void onNewsItemClicked(List<News> newsList, int position) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra(Constant.INTENT_KEY_NEWS_LIST, (Serializable) newsList);
        intent.putExtra(Constant.INTENT_KEY_NEWS_LIST_ACTUAL_POSITION, position);

        startActivity(intent);

        overridePendingTransition(R.anim.back_front, R.anim.slide_out_left);
    }

    private void animateBack() {
        overridePendingTransition(R.anim.fadein_fast, R.anim.fit_to_center);
    }
}
