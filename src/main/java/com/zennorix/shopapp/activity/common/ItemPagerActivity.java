package com.zennorix.shopapp.activity.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.zennorix.rodadeter.R;

import java.util.List;

/**
 * Shows one item per page of the list the intent carries, with the item's title and "n / total"
 * in the action bar, in the way TelephoneDetailActivity does; the section's title shows until then.
 */
public abstract class ItemPagerActivity<T> extends ScreenActivity implements ViewPager.OnPageChangeListener {

    private final String mListKey;

    private final String mPositionKey;

    private List<T> mItemsList;

    private int mActualPosition;

    protected ItemPagerActivity(int sectionTitleResId, String listKey, String positionKey) {
        super(R.layout.activity_item_pager, sectionTitleResId, null, R.anim.slide_in_left, R.anim.front_back);
        mListKey = listKey;
        mPositionKey = positionKey;
    }

    protected abstract PagerAdapter createPagerAdapter(List<T> itemsList);

    protected abstract String getItemTitle(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
}
