/*
 * Creates a centered placeholder text, adds it to the list's parent and sets it as the list's
 * empty view. The parent must be a ViewGroup; a repeat call finds the empty view already set and
 * adds nothing.
 */
package com.melvelin.gclass;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public final class ListEmptyViewHelper {
    /** Shows "暂无数据" in place of the list while the list has no entries. */
    public static void showEmptyView(Context context, ListView list) {
        if (list.getEmptyView() == null) {
            TextView emptyView = new TextView(context);
            emptyView.setText("暂无数据");
            emptyView.setGravity(Gravity.CENTER);
            ((ViewGroup) list.getParent()).addView(emptyView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            list.setEmptyView(emptyView);
        }
    }
}
