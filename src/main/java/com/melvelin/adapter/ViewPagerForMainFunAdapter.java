/*
 * Lets a ViewPager scroll without end through a fixed list of views by reporting Integer.MAX_VALUE
 * pages and mapping each page position onto the list. The views are reused rather than built per
 * page, so instantiateItem detaches a view from its old parent before adding it, and destroyItem
 * leaves views where they are.
 */
package com.melvelin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages on endlessly over the banner views: page n shows view n modulo their count. */
public final class ViewPagerForMainFunAdapter extends PagerAdapter {
    private final List views;

    public ViewPagerForMainFunAdapter(List views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 views, position 7 shows view 1; the list must not be empty, since a
        // remainder by zero size throws.
        View view = (View) views.get(position % views.size());
        // With few banners one view can be asked for again while it is still shown elsewhere.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view may already stand at another position; instantiateItem moves it.
    }
}
