/*
 * Finishes the given DeptNavBookActivity when the view it is attached to is clicked.
 */
package com.zy.specialdept;

import android.view.View;

final class BackImageListener implements View.OnClickListener {
    final DeptNavBookActivity activity;

    BackImageListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
