package com.dranoria.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobeta.android.dslv.DragSortListView;

/**
 * A drag-sort list whose scrolling can be turned off, so that a row can take a horizontal drag
 * without the list taking the gesture over.
 */
public class ListViewEx extends DragSortListView {

    private boolean scrollEnabled = true;

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is off the touch stays with the child that receives it.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
