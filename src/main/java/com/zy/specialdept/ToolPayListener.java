/*
 * Tries SymptomPayListener.pay for the screen's menu; if that fails, ToolCancelListener closes the
 * dialog and finishes the screen when nummedtool is below zero.
 */
package com.zy.specialdept;

import android.content.DialogInterface;

final class ToolPayListener implements DialogInterface.OnClickListener {
    final DeptNavBookActivity activity;

    ToolPayListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!SymptomPayListener.pay(activity, dialog)) {
            new ToolCancelListener(activity).onClick(dialog, which);
        }
    }
}
