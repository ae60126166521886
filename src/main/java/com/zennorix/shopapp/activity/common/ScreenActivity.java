package com.zennorix.shopapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.controller.FrontController;

import java.io.Serializable;
import java.util.List;

/**
 * A screen that shows its layout under a title with Up, reports itself to analytics on every start
 * and animates Back and Up, in the way TelephonesListActivity does.
 */
public abstract class ScreenActivity extends BaseActivity {

    private final int mLayoutResId;

    private final int mTitleResId;

    /** Analytics screen label, or null for none. */
    private final String mScreenLabel;

    private final int mBackEnterAnim;

    private final int mBackExitAnim;

    protected ScreenActivity(int layoutResId, int titleResId, String screenLabel, int backEnterAnim,
            int backExitAnim) {
        mLayoutResId = layoutResId;
        mTitleResId = titleResId;
        mScreenLabel = screenLabel;
        mBackEnterAnim = backEnterAnim;
        mBackExitAnim = backExitAnim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mLayoutResId);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mTitleResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mScreenLabel != null) {
            FrontController.getInstance().getAnalyticsBO().trackScreen(mScreenLabel);
        }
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

    /**
     * Opens a detail pager at the tapped position of the list.
     */
    protected void openItemPager(Class<? extends ItemPagerActivity<?>> pagerClass, String listKey, List<?> itemsList,
            String positionKey, int position) {
        Intent intent = new Intent(this, pagerClass);
        intent.putExtra(listKey, (Serializable) itemsList);
        intent.putExtra(positionKey, position);

        startActivity(intent);

        overridePendingTransition(R.anim.back_front, R.anim.slide_out_left);
    }

    protected void animateBack() {
        overridePendingTransition(mBackEnterAnim, mBackExitAnim);
    }
}
