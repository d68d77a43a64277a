/*
 * Sets activity_binglihui as the whole content; MyActivity adds nothing to Activity, so no other
 * setup runs.
 */
package com.melvelin.binglihui;

import android.os.Bundle;

import com.melvelin.gccss.MyActivity;
import com.melvelin.gccss_61.R;

/** The 病例库 screen, a part of the larger program; here it shows its name. */
public class BingLiHuiActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binglihui);
    }
}
