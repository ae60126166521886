/*
 * Shows one telephone at a time in a swipeable pager, starting at the entry that was picked on the
 * list screen. onCreate reads the list and the start index from the launching intent's extras,
 * builds a fragment pager over that list and jumps to the start index. It then sets the action bar
 * title and an "n / total" subtitle. Every page change stores the new index and refreshes the
 * header, so the index field always names the visible page. Leaving through Back or the Up button
 * plays a slide-back transition.
 */
package com.zennorix.shopapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.adapter.TelephonesItemPagerAdapter;
import com.zennorix.shopapp.model.Telephone;

import java.util.List;

public class TelephoneDetailActivity extends ActionBarActivity  implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;

    private List<Telephone> mTelephonesList;

    /**
     * Zero-based index of the telephone on screen. It is set from the intent, updated in
     * onPageSelected and read by setPageHeader.
     */
    private int mActualPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mViewPager = (ViewPager) findViewById(R.id.activityTelephoneDetailViewPager);

        // Must run before initializePager and setPageHeader, because both read the list and index
        // it fills in.
        initializeValues();

        initializePager();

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
                // The transition is set right after finish so it replaces the default exit
                // animation.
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

    private void initializeValues(){
        Bundle extras = getIntent().getExtras();

        // These keys must match the ones TelephonesListActivity writes. The list arrives as a
        // Serializable and is cast back without a check.
        mTelephonesList = (List<Telephone>) extras.get("telephonesListItems");
        mActualPosition = extras.getInt("telephonesListItemsPosition");
    }

    private void initializePager(){
        TelephonesItemPagerAdapter pagerAdapter = new TelephonesItemPagerAdapter(getSupportFragmentManager(), mTelephonesList);
        mViewPager.setAdapter(pagerAdapter);
		
		// The listener is attached only after this call, so the jump does not reach
		// onPageSelected. That is why onCreate sets the header itself.
		mViewPager.setCurrentItem(mActualPosition);
        
        mViewPager.setOnPageChangeListener(this);
    }

    private void setPageHeader(){
        getSupportActionBar().setTitle(mTelephonesList.get(mActualPosition).getTitle());
        // The subtitle is one-based: index 2 in a list of 5 gives "3 / 5".
        String subtitle = (mActualPosition + 1) + " / " + mTelephonesList.size();
        getSupportActionBar().setSubtitle(subtitle);
    }

    private void animateBack() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.front_back);
    }


}
