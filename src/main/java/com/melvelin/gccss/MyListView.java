/*
 * Detects a pull-down gesture on a ListView: a touch that starts while the first row sits fully at
 * the top and is lifted more than 80 pixels lower fires the listener once. The refreshing flag
 * blocks further calls until the owner calls onRefreshComplete. Every event still goes on to
 * ListView, so normal scrolling is unchanged.
 */
package com.melvelin.gccss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that calls its refresh listener when it is pulled down at its top. The listener is
 * not called again until onRefreshComplete.
 */
public class MyListView extends ListView {
    private static final float PULL_DISTANCE = 80;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * Minus one means the current touch did not start at the top, so lifting the finger fires
     * nothing.
     */
    private float startY = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                startY = atTop ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y 100 and up at y 190 gives 90, above 80, and fires; up at y
                // 170 gives 70 and does not.
                if (startY >= 0 && event.getY() - startY > PULL_DISTANCE && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                startY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
