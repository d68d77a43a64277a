/*
 * Caches the name TextView of one grid cell as that cell's view tag.
 */
package com.melvelin.adapter;

import android.widget.TextView;

/** The tag of a function grid item. */
public final class FunctionItemHolder {
    public TextView nameText;
}
