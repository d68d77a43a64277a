/*
 * Opens a dialog with a text field. On its search button it keeps the loaded books whose MENUNAME
 * contains the typed words and shows only those through BookListTask.showBooks. bookList itself
 * stays whole, so a later search runs over every loaded book again. Empty input only shows a
 * prompt toast.
 */
package com.zy.specialdept;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SearchButtonListener implements View.OnClickListener {
    final DeptNavBookActivity activity;

    SearchButtonListener(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    public final void onClick(View view) {
        final EditText wordsText = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("搜索")
                .setView(wordsText)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: 内经 typed with spaces around it is trimmed and matches a
                        // MENUNAME of 黄帝内经, since contains accepts any substring.
                        String words = wordsText.getText().toString().trim();
                        if (words.length() == 0) {
                            Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List found = new ArrayList();
                        for (Object book : activity.bookList) {
                            if (((String) ((Map) book).get("MENUNAME")).contains(words)) {
                                found.add(book);
                            }
                        }
                        BookListTask.showBooks(activity, found);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
