/*
 * Forwards a pull-down on MyListView to the screen's loadBookData; MyListView makes no further
 * call until onRefreshComplete.
 */
package com.zy.specialdept;

import com.melvelin.gccss.MyListView;

final class ListRefreshListener implements MyListView.OnRefreshListener {
    final DeptNavBookActivity activity;

    ListRefreshListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onRefresh() {
        activity.loadBookData();
    }
}
