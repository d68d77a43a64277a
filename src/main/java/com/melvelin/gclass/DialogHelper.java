/*
 * Builds a small untitled dialog without showing it; its content is a horizontal row of a spinning
 * progress bar followed by the given text. Callers show and dismiss the dialog themselves.
 */
package com.melvelin.gclass;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DialogHelper {
    /** A dialog with a progress indicator beside the text. */
    public static Dialog createLoadingDialog(Context context, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(30, 30, 30, 30);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(20, 0, 0, 0);
        layout.addView(textView);
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or Android throws once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
