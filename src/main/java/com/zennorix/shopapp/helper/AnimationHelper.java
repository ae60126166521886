package com.zennorix.shopapp.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Height animations of the home weather panel.
 */
public class AnimationHelper {

	/**
	 * Grows view's height to parent's height. The view's tag keeps its former height for
	 * buildCollapseAnimation.
	 */
	public static Animation buildExpandToParentAnimation(View view, RelativeLayout parent) {
		view.setTag(new int[] { view.getLayoutParams().height, view.getHeight() });
		return buildHeightAnimation(view, view.getHeight(), parent.getHeight(), ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Shrinks view back to the height it had before buildExpandToParentAnimation.
	 */
	public static Animation buildCollapseAnimation(View view) {
		int[] former = view.getTag() instanceof int[] ? (int[]) view.getTag()
				: new int[] { ViewGroup.LayoutParams.WRAP_CONTENT, 0 };
		return buildHeightAnimation(view, view.getHeight(), former[1], former[0]);
	}

	private static Animation buildHeightAnimation(final View view, final int from, final int to, final int finalParam) {
		return new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				view.getLayoutParams().height = interpolatedTime < 1
						? from + (int) ((to - from) * interpolatedTime) : finalParam;
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
	}
}
