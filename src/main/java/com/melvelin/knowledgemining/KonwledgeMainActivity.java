/*
 * Sets activity_knowledge_main as the whole content; MyActivity adds nothing to Activity, so no
 * other setup runs.
 */
package com.melvelin.knowledgemining;

import android.os.Bundle;

import com.melvelin.gccss.MyActivity;
import com.melvelin.gccss_61.R;

/** The 知识挖掘 screen, a part of the larger program; here it shows its name. */
public class KonwledgeMainActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_main);
    }
}
