/*
 * Shows one News item taken from the fragment arguments: title, body, an optional cover image, and
 * a grid of buttons that open its website and each ';'-separated attachment URL. It also drives a
 * scroll effect. A global layout listener measures the cover, title and action bar heights in
 * computeUIParams, and onScrollChanged uses them to pin the title header, fade in a placeholder
 * behind the action bar, recolour the title and move the cover at half speed. onScrollChanged also
 * runs once after the first layout and on every resume so the header starts in the right state.
 * onDestroyView removes the layout listener.
 */
package com.zennorix.shopapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.activity.common.BaseActivity;
import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.helper.ImageHelper;
import com.zennorix.shopapp.model.News;
import com.zennorix.shopapp.ui.widget.ObservableScrollView;
import com.nineoldandroids.view.ViewHelper;

public class NewsItemFragment extends Fragment implements ObservableScrollView.Callbacks {

	private static final String TAG = "NewsItemFragment";
	/**
	 * Buttons per grid row; when the website button is shown it takes column 0 of row 0.
	 */
	private static final int MORE_INFO_BUTTONS_COLS = 4;
	/**
	 * Right and bottom margin, in pixels, around each attachment button.
	 */
	private static final int BUTTONS_SEPARATOR = 10;
	/**
	 * Zero as a colour gives a transparent background, and as a background resource id removes the
	 * background.
	 */
	private static final int NULL_BACKGROUND = 0;
	
	
    private News mNews;
    private ImageView mCoverIV;
    private TextView mTitleTV;
    private TextView mBodyTV;
    private LinearLayout mMoreInfoContainer;
    private ImageButton mWeb;
    private GridLayout mLinksLayout;
    private View mTitlePlaceholder;
    private Handler mHandler;
    private ObservableScrollView mScrollView;
    private LinearLayout mHeaderLayout;
    private View mActionBarBgPlaceholder;
    private int mActionBarHeight;
    /**
     * Tracks whether the placeholder is shown so the fill or unfill animation starts only on a
     * change, not on every scroll step.
     */
    private boolean mGapShown;
    /**
     * Scroll threshold equal to the cover image height, set by computeUIParams; 0 until the first
     * layout pass.
     */
    private int mAbSwitchHeightLimit;
    
    public static NewsItemFragment newInstance() {
    	NewsItemFragment f = new NewsItemFragment();
    	return f;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// showContents reads mNews, so the arguments must carry a News under "newsItem".
			mNews = (News)args.get("newsItem");
		}
		mHandler = new Handler(); 
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Reapplies header position and title colours for the current scroll offset when the
        // fragment comes back.
        onScrollChanged(0, 0);
	}
	
	@SuppressLint("NewApi") @Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mScrollView != null) {
			ViewTreeObserver vto = mScrollView.getViewTreeObserver();
			if (vto.isAlive()) {
				// removeOnGlobalLayoutListener exists from API 16; older versions only have
				// removeGlobalOnLayoutListener.
				if (Build.VERSION.SDK_INT >= 16) {
					vto.removeOnGlobalLayoutListener(mGlobalLayoutListener);
				} else {
					vto.removeGlobalOnLayoutListener(mGlobalLayoutListener);
				}
			}
		}
	}

	@Override @SuppressLint("NewApi")
	public void onScrollChanged(int deltaX, int deltaY) {
		ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();

	        // Reposition the header bar -- it's normally anchored to the top of the content,
	        // but locks to the top of the screen on scroll
	        int scrollY = mScrollView.getScrollY();
	        // The deltas are not used; every value comes from the current scroll offset and
	        // measured heights.
	        int actionBarHeight = actionBar.getHeight();

	        // The header never sits above the cover's bottom edge; e.g. limit 600, bar 100,
	        // scrollY 200 gives max(600, 300) = 600.
	        float newPosition = Math.max(mAbSwitchHeightLimit, scrollY + actionBarHeight);
	        // Near the limit the header is lifted by one bar height; e.g. limit 600, bar 100,
	        // scrollY 550 gives 650 - 100 = 550, so from here newPosition grows with scrollY.
	        if (scrollY >= mAbSwitchHeightLimit - mActionBarHeight) {
	            newPosition -= mActionBarHeight;
	            // The scrollY != 0 check keeps the gap hidden at the top, even while the limit is
	            // still 0 and this branch is taken.
	            if (!mGapShown && scrollY != 0) {
	                mGapShown = true;
	                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fill_ab_gap);
	                mActionBarBgPlaceholder.startAnimation(anim);
	                mActionBarBgPlaceholder.setVisibility(View.VISIBLE);
	            }
	        } else if (mGapShown) {
	            mGapShown = false;
	            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.unfill_ab_gap);
	            mActionBarBgPlaceholder.startAnimation(anim);
	            mActionBarBgPlaceholder.setVisibility(View.GONE);
	        }
	        // Before API 11 View has no setTranslationY, so the nineoldandroids helper is used.
	        if (Build.VERSION.SDK_INT < 11) {
	            ViewHelper.setTranslationY(mHeaderLayout, newPosition);
	        } else {
	        	mHeaderLayout.setTranslationY(newPosition);
	        }

	        // Title is transparent with white text until scrollY passes its top padding, then
	        // takes the action bar colours.
	        if (scrollY < mTitleTV.getPaddingTop()) {
	        	 mTitleTV.setBackgroundColor(NULL_BACKGROUND);
	        	 mTitleTV.setTextColor(getResources().getColor(R.color.white));
	        }
	        else {
	        	 mTitleTV.setBackgroundColor(getResources().getColor(R.color.ab_background_color));
	        	 mTitleTV.setTextColor(getResources().getColor(R.color.base_text_blue));
	        }

	        // Translate the image
	        // (the multiplier determines the scrolling speed of the image.
	        // Smaller values make it scroll slower.)
	        if (scrollY < mTitleTV.getHeight() * 2) {
	        	// Runs only while scrollY is below twice the title height; beyond that the cover
	        	// keeps its last offset. E.g. scrollY 100 moves it 50 pixels.
	        	if (Build.VERSION.SDK_INT < 11) {
	        		ViewHelper.setTranslationY(mCoverIV, scrollY * 0.5f);
		        } else {
		            mCoverIV.setTranslationY(scrollY * 0.5f);
		        }
	        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_item, container, false);
		
		mTitleTV = (TextView)v.findViewById(R.id.newsTitle);
		mTitlePlaceholder = v.findViewById(R.id.fragment_news_item_title_placeholder);
		mBodyTV = (TextView)v.findViewById(R.id.newsBody);
		mCoverIV = (ImageView)v.findViewById(R.id.newsDetailItemImage);
		mMoreInfoContainer = (LinearLayout)v.findViewById(R.id.fragmentNewsDetailMoreInfoLL);
		mWeb = (ImageButton)v.findViewById(R.id.fragmentNewsItemWebIB);
		mLinksLayout = (GridLayout)v.findViewById(R.id.fragmentNewsItemLinks);
		mScrollView = (ObservableScrollView)v.findViewById(R.id.fragmentNewsItemMainView);
		mHeaderLayout = (LinearLayout)v.findViewById(R.id.fragment_news_item_title_header);
		mActionBarBgPlaceholder= v.findViewById(R.id.fragment_news_ab_bg_placeholder);
		// A new view starts with the placeholder hidden, matching this flag.
		mGapShown = false;
		
		// Contents are filled in before the layout listener is added, so the first measurement
		// sees the real title and image.
		showContents();
		setupCustomScrolling();
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				onScrollChanged(0, 0); /* We have to call this once the layout is already constructed in order to change the title bg color and scroll title to top if necessary. */
			}
		});
		
		return v;
	}
	
	private void showContents() { 
		if (mTitleTV != null)
			mTitleTV.setText(mNews.getPublishTitle());
		if (mBodyTV != null)
			mBodyTV.setText(mNews.getPublishBody());
		// The cover is shown only for a non-empty image URL; when hidden its height, and so
		// mAbSwitchHeightLimit, becomes 0.
		if (mCoverIV != null && mNews.getImage() != null && !mNews.getImage().isEmpty()) {
			mCoverIV.setVisibility(View.VISIBLE);
			ImageHelper.loadWebImage(getActivity(), mNews.getImage(), R.drawable.news_placeholder, mCoverIV);
		}
		else if (mCoverIV != null) {
			mCoverIV.setVisibility(View.GONE);
		}
		
		String website = mNews.getUrl();
		String attachements = mNews.getAttachements(); 
		
		// The whole more-info section is hidden when both website and attachments are null or
		// empty.
		if ((website == null || website.isEmpty()) && (attachements == null || attachements.isEmpty())) {
			mMoreInfoContainer.setVisibility(View.GONE);
		}
		else {
			mMoreInfoContainer.setVisibility(View.VISIBLE);
			// Grid cursor; it is advanced for the website button, so in that case attachments
			// start at column 1.
			int nextCol = 0;
			int nextRow = 0;
			
			if (website != null && ! website.isEmpty()) {
				nextCol++;
				mWeb.setVisibility(View.VISIBLE);
				mWeb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						launchUrl(mNews.getUrl());
					}
				});
			}
			else {
				mWeb.setVisibility(View.GONE);
			}
			
			if (attachements != null && ! attachements.isEmpty()) {
				// "a;b" gives two buttons; an empty part between separators still makes a button,
				// while split drops trailing empty parts.
				String[] attachementsList = mNews.getAttachements().split(";");
				for (int i = 0; i < attachementsList.length; i++) {
					ImageButton linkBtn = new ImageButton(getActivity());
					linkBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					linkBtn.setBackgroundResource(NULL_BACKGROUND);
					linkBtn.setImageResource(R.drawable.attachement_link);
					linkBtn.setContentDescription(getActivity().getResources().getString(R.string.Download_document));
					linkBtn.setPadding(0, 0, 0, 0);
					// The id is the attachment index, which the click handler uses to pick the URL
					// from a fresh split.
					linkBtn.setId(i);
					linkBtn.setScaleType(ImageView.ScaleType.FIT_XY);
					linkBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							launchUrl(mNews.getAttachements().split(";")[v.getId()]);
						}
					});
					
					GridLayout.Spec row = GridLayout.spec(nextRow, 1);
					GridLayout.Spec colspan = GridLayout.spec(nextCol, 1);
					GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(row, colspan);
					
					gridLayoutParams.rightMargin = BUTTONS_SEPARATOR;
					gridLayoutParams.bottomMargin = BUTTONS_SEPARATOR;
					
					mLinksLayout.addView(linkBtn, gridLayoutParams);
					
					nextCol++;
					// Wraps after column 3; e.g. website plus five attachments fills columns 1-3
					// of row 0, then columns 0-1 of row 1.
					if (nextCol % MORE_INFO_BUTTONS_COLS == 0) {
						nextCol = 0;
						nextRow++;
					}
				}
			}
		}	
		
		// An empty title keeps the analytics screen name defined when the news has no title.
		String title = ""; 
		if (mNews.getPublishTitle() != null)
			title = mNews.getPublishTitle();
		FrontController controller = FrontController.getInstance();
		// Tracked each time contents are shown, which is on every view creation.
		controller.getAnalyticsBO().trackScreen("Detall de notícia - " + title);
	}
	
	private void setupCustomScrolling() {
	    	
	    	
	        // Makes scroll events of the observable view call onScrollChanged.
	        mScrollView.addCallbacks(this);
	        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
	        if (vto.isAlive()) {
	            // The listener fires on every layout pass until onDestroyView removes it.
	            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
	        }
	    
    }
	
	private void computeUIParams() {
		// Computing Image Cover Height for translating (parallax) effect
		mAbSwitchHeightLimit = mCoverIV.getHeight();
		
		//Sizing the title placeholder to the title height so the content below keeps its place in the layout
		ViewGroup.LayoutParams placeholderParams = mTitlePlaceholder.getLayoutParams();
		// The placeholder keeps the title's height in the content so the text under the translated
		// header does not jump.
		// Set only on a change: setLayoutParams asks for another layout, which calls this again.
		if (placeholderParams.height != mTitleTV.getHeight()) {
			placeholderParams.height = mTitleTV.getHeight();
			mTitlePlaceholder.setLayoutParams(placeholderParams);
		}
		
		//Computing ActionBar Height for proper scrolling effect
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        // Measured here rather than in onCreateView, since heights are 0 before layout.
        mActionBarHeight = actionBar.getHeight();
        
        // Setting the height of the gap view so it tightly fits the ActionBar.
        ViewGroup.LayoutParams lp = mActionBarBgPlaceholder.getLayoutParams();
        // Setting the height only on a change avoids another layout request that would run this
        // listener again.
        if (lp.height != mActionBarHeight) {
            lp.height = mActionBarHeight;
            mActionBarBgPlaceholder.setLayoutParams(lp);
        }
	}
	

	/**
	 * A single field instance lets setupCustomScrolling add the same listener that onDestroyView
	 * removes.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
	            new ViewTreeObserver.OnGlobalLayoutListener() {
	                @Override
	                public void onGlobalLayout() {
	                    computeUIParams();
	                }
	      };
		
		private void launchUrl(String url) {
			// Hands the URL to whatever activity handles ACTION_VIEW for it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		}
	
}
