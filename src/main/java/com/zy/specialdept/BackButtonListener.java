/*
 * Finishes the given DeptNavBookActivity on any click of the view it is attached to.
 */
package com.zy.specialdept;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    final DeptNavBookActivity activity;

    BackButtonListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
