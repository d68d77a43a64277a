/*
 * Runs the payment for the screen's menu when the dialog's pay button is tapped; ToolPayListener
 * uses the same pay method. When payment fails it falls back to the cancel path, which closes the
 * dialog and may close the screen.
 */
package com.zy.specialdept;

import android.content.DialogInterface;
import android.widget.Toast;

import com.melvelin.pay.PaymentStandIn;

final class SymptomPayListener implements DialogInterface.OnClickListener {
    final DeptNavBookActivity activity;

    SymptomPayListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!pay(activity, dialog)) {
            new SymptomCancelListener(activity).onClick(dialog, which);
        }
    }

    /** Pays for the screen's menu; a paid menu joins the purchased ones and the dialog closes. */
    static boolean pay(DeptNavBookActivity activity, DialogInterface dialog) {
        if (PaymentStandIn.pay(activity.menuId, activity.menuPrice)) {
            // Recorded in MyApplication's shared list, so other screens can see the menu as
            // bought.
            activity.app.purchasedMenuIds.add(activity.menuId);
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return true;
        }
        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        return false;
    }
}
