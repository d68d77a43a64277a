package com.melvelin.gccss;

import android.app.Activity;

/**
 * The base activity of every screen of the app.
 */
public class MyActivity extends Activity {
}
