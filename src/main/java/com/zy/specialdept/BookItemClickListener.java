/*
 * Opens a new DeptNavBookActivity for the tapped book. It passes on the current screen's type and
 * the row's MENUID, MENUNAME, MENUPRICE and MENUFLAG values as extras, so each level of the book
 * menu stacks up as its own screen.
 */
package com.zy.specialdept;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class BookItemClickListener implements AdapterView.OnItemClickListener {
    final DeptNavBookActivity activity;

    BookItemClickListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts any header row of the list, and gives null for it.
        Map book = (Map) parent.getItemAtPosition(position);
        if (book == null) {
            return;
        }
        Intent intent = new Intent(activity, DeptNavBookActivity.class);
        // The row maps come from BookListTask, which always stores all four keys as strings.
        intent.putExtra("type", activity.type);
        intent.putExtra("menuid", (String) book.get("MENUID"));
        intent.putExtra("menuName", (String) book.get("MENUNAME"));
        intent.putExtra("menuPrice", (String) book.get("MENUPRICE"));
        intent.putExtra("menuFlag", (String) book.get("MENUFLAG"));
        activity.startActivity(intent);
    }
}
