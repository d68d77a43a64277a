/*
 * Sets activity_icd_first as the whole content; MyActivity adds nothing to Activity, so no other
 * setup runs.
 */
package com.tools.icd;

import android.os.Bundle;

import com.melvelin.gccss.MyActivity;
import com.melvelin.gccss_61.R;

/** The ICD图谱 screen, a part of the larger program; here it shows its name. */
public class ICDFirstActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icd_first);
    }
}
