/*
 * Gives a view's position inside referenceView, which must be an ancestor, by summing left and top
 * offsets while walking up the parent chain.
 */
package com.zennorix.shopapp.helper;

import android.view.View;

public class UIHelper {

	public static void getRelativePositionInView(View view, View referenceView, int[] location) {
	    if (view.getParent() == referenceView) {
	        location[0] = view.getLeft();
	        location[1] = view.getTop();
	    } else {
	        int[] recursiveLocation = new int[2];
	        // For example, left 10 inside a parent at left 30 gives 40.
	        getRelativePositionInView((View) view.getParent(), referenceView, recursiveLocation);
	        location[0] = view.getLeft() + recursiveLocation[0];
	        location[1] = view.getTop() + recursiveLocation[1];
	    }
	}
}
