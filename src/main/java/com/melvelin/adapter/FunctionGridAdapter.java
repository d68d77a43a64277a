/*
 * Gives a grid one cell per entry of the function_names string array, which is read once when the
 * adapter is built, and each cell shows the name at its position. getView inflates function_item
 * only when the grid hands in no recycled view. It stores a FunctionItemHolder as the new view's
 * tag, so later reuses of that view skip the findViewById lookup and only reset the text.
 */
package com.melvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelin.gccss_61.R;

/** The functions of the main screen, named by the function_names array. */
public final class FunctionGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;

    public FunctionGridAdapter(Context context) {
        this.context = context;
        this.names = context.getResources().getStringArray(R.array.function_names);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions 0 to count minus one, and the array is fixed after construction,
        // so an id keeps naming the same entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.function_item, parent, false);
            holder = new FunctionItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_function_name);
            convertView.setTag(holder);
        } else {
            holder = (FunctionItemHolder) convertView.getTag();
        }
        holder.nameText.setText(names[position]);
        return convertView;
    }
}
