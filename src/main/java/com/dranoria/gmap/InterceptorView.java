/*
 * Stacks every child over the same rectangle and watches touches on their way to it. Each child is
 * measured with this view's own specs and laid out to the same bounds. Every touch that passes
 * through redraws the first child, and the event still goes on to the children.
 */
package com.dranoria.gmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Sees touch events before they reach the map, without consuming them.
 */
public class InterceptorView extends ViewGroup {
	public InterceptorView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onMeasure(final int widthMeasureSpec,
							 final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int childIndex = 0; childIndex < getChildCount();
			 ++childIndex) {
			getChildAt(childIndex).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
							final int r, final int b) {
		for (int childIndex = 0; childIndex < getChildCount();
			 ++childIndex) {
			getChildAt(childIndex).layout(l, t, r, b);
		}
	}

	/**
	 * Needs at least one child, because the first child is the one invalidated on every touch.
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// force the map to redraw on every touch.
		getChildAt(0).invalidate();
		// Returning false never claims the gesture, so the children still get the full touch
		// stream and can pan or zoom as usual.
		return false;
	}
}
