/*
 * Loads the book menu for the screen's type and menu id from the GetBookMenu service off the main
 * thread. It turns the JSON array in the reply into maps that each hold four string keys. Back on
 * the main thread it appends them to the screen's bookList and rebinds the list. It also closes
 * the loading dialog, shows the empty text when nothing is loaded and ends the pull-down refresh.
 * showBooks is shared with the search, so both bind rows the same way.
 */
package com.zy.specialdept;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.melvelin.gccss_61.R;
import com.melvelin.gclass.ListEmptyViewHelper;
import com.melvelin.gclass.NetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

final class BookListTask extends AsyncTask {
    private static final String[] KEYS = {"MENUID", "MENUNAME", "MENUPRICE", "MENUFLAG"};
    final DeptNavBookActivity activity;

    BookListTask(DeptNavBookActivity deptNavBookActivity) {
        this.activity = deptNavBookActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Map request = new HashMap();
        request.put("type", activity.type);
        // A null menuId is sent as an empty string rather than left out.
        request.put("menuid", activity.menuId == null ? "" : activity.menuId);
        SoapObject result = NetworkHelper.callService("GetBookMenu", request, activity, activity.app.getServiceUrl());
        List books = new ArrayList();
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result.getProperty(0).toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Map book = new HashMap();
                    for (String key : KEYS) {
                        book.put(key, jsonObject.getString(key));
                    }
                    books.add(book);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return books;
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.loadingDialog.dismiss();
        // Rows are appended to bookList, which the search later filters.
        activity.bookList.addAll((List) result);
        showBooks(activity, activity.bookList);
        if (activity.bookList.isEmpty()) {
            ListEmptyViewHelper.showEmptyView(activity, activity.bookMenuList);
        }
        activity.bookMenuList.onRefreshComplete();
    }

    /** Shows the names of the books in the screen's list. */
    static void showBooks(DeptNavBookActivity activity, List books) {
        activity.bookMenuList.setAdapter(new SimpleAdapter(activity, books, R.layout.book_item,
                new String[]{"MENUNAME"}, new int[]{R.id.tv_bookname}));
    }
}
