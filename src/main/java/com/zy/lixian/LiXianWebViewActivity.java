/*
 * Shows the lixian_webview layout as the whole screen of an activity built on MyActivity, with no
 * further setup.
 */
package com.zy.lixian;

import android.os.Bundle;

import com.melvelin.gccss.MyActivity;
import com.melvelin.gccss_61.R;

public class LiXianWebViewActivity extends MyActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lixian_webview);
	}
}
