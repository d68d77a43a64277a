/*
 * Closes the dialog when its cancel button is tapped, and also finishes the screen when the
 * nummedtool counter in the screen's preferences is below zero; a missing counter reads as 10 and
 * keeps the screen open.
 */
package com.zy.specialdept;

import android.content.DialogInterface;

final class ToolCancelListener implements DialogInterface.OnClickListener {
    final DeptNavBookActivity activity;

    ToolCancelListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Below zero the free uses are used up, so the screen closes.
        if (activity.sharedPreferences.getInt("nummedtool", 10) < 0) {
            activity.finish();
        }
    }
}
