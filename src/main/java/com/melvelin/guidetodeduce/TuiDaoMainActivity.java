package com.melvelin.guidetodeduce;

import android.os.Bundle;

import com.melvelin.gccss.MyActivity;
import com.melvelin.gccss_61.R;

/** The 指南推导 screen, a part of the larger program; here it shows its name. */
public class TuiDaoMainActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuidao_main);
    }
}
