package com.zennorix.shopapp.activity.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;

import java.util.List;

/**
 * Shows one item per page of the list the intent carries, with the item's title and "n / total"
 * in the action bar, in the way TelephoneDetailActivity does.
 */
public abstract class ItemPagerActivity<T> extends BaseActivity implements ViewPager.OnPageChangeListener {

    private final String mListKey;

    private final String mPositionKey;

    private List<T> mItemsList;

    private int mActualPosition;

    protected ItemPagerActivity(String listKey, String positionKey) {
        mListKey = listKey;
        mPositionKey = positionKey;
    }

    protected abstract PagerAdapter createPagerAdapter(List<T> itemsList);

    protected abstract String getItemTitle(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_pager);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        mItemsList = (List<T>) extras.get(mListKey);
        mActualPosition = extras.getInt(mPositionKey);

        ViewPager viewPager = (ViewPager) findViewById(R.id.activityItemPagerViewPager);
        viewPager.setAdapter(createPagerAdapter(mItemsList));
        viewPager.setCurrentItem(mActualPosition);
        viewPager.setOnPageChangeListener(this);

        setPageHeader();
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
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        mActualPosition = position;

        setPageHeader();
    }

    private void setPageHeader() {
        getSupportActionBar().setTitle(getItemTitle(mItemsList.get(mActualPosition)));
        String subtitle = (mActualPosition + 1) + " / " + mItemsList.size();
        getSupportActionBar().setSubtitle(subtitle);
    }

    private void animateBack() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.front_back);
    }
}
