/*
 * Shows a pull-to-refresh list for one content category chosen by the "type" extra, setting the
 * title, hiding controls and, for paid categories, counting down free uses before loading.
 * onCreate reads the launch extras and views, then calls loadBookData, which checks connectivity,
 * clears bookList, shows a loading dialog and starts BookListTask. Item clicks, refresh, back and
 * search are handled by separate listener classes that each receive this activity. The free-use
 * counters live in the "share" preferences file, which MainFunctionActivity also opens.
 */
package com.zy.specialdept;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelin.gccss.MyActivity;
import com.melvelin.gccss.MyListView;
import com.melvelin.gccss_61.R;
import com.melvelin.gclass.CdssDatabaseHelper;
import com.melvelin.gclass.DialogHelper;
import com.melvelin.gclass.ListEmptyViewHelper;
import com.melvelin.gclass.MyApplication;
import com.melvelin.gclass.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class DeptNavBookActivity extends MyActivity {
    /**
     * Cleared on every load, so each refresh starts from an empty list.
     */
    List bookList = new ArrayList();
    TextView titleView;
    Button searchButton;
    MyListView bookMenuList;
    Button backButton;
    Context context;
    TextView backImageView;
    CdssDatabaseHelper dataHelper;
    SharedPreferences sharedPreferences;
    Intent intent;
    /**
     * Launch extras; they are null when the launcher does not put them, as for types 0 and 4 from
     * MainFunctionActivity.
     */
    String menuId, menuName, menuPrice, menuFlag;
    MyApplication app;
    String type;
    /**
     * Created anew on every load and kept in a field, so it stays reachable after loadBookData
     * returns.
     */
    Dialog loadingDialog;

    /**
     * Without a connection it shows the list's empty view and ends the refresh indicator so a pull
     * gesture does not stay spinning, then returns before touching bookList or starting the task.
     */
    final void loadBookData() {
        boolean connected = NetworkHelper.isConnected(DeptNavBookActivity.this);
        if (!connected) {
            Toast.makeText(DeptNavBookActivity.this, "请先检查网络！", Toast.LENGTH_SHORT).show();
            ListEmptyViewHelper.showEmptyView(DeptNavBookActivity.this, bookMenuList);
            bookMenuList.onRefreshComplete();
            return;
        }
        bookList.clear();
        loadingDialog = DialogHelper.createLoadingDialog(DeptNavBookActivity.this, "加载中...");
        loadingDialog.show();
        new BookListTask(DeptNavBookActivity.this).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deptnavbook);
        context = this;
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        dataHelper = new CdssDatabaseHelper(context);
        intent = this.getIntent();
        menuId = intent.getStringExtra("menuid");
        menuName = intent.getStringExtra("menuName");
        menuPrice = intent.getStringExtra("menuPrice");
        menuFlag = intent.getStringExtra("menuFlag");
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (Button) findViewById(R.id.btn_back);
        backImageView = (TextView) findViewById(R.id.tv_back_img);
        bookMenuList = (MyListView) findViewById(R.id.lv_bookmenu);
        backButton.setOnClickListener(new BackButtonListener(this));
        backImageView.setOnClickListener(new BackImageListener(this));
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new SearchButtonListener(this));
        app = (MyApplication) getApplication();
        type = intent.getStringExtra("type");
        if (intent.getStringExtra("noback") != null) {
            backButton.setVisibility(View.GONE);
            backImageView.setVisibility(View.GONE);
        }

        // type must be present: without the "type" extra this comparison throws
        // NullPointerException. Values other than 0, 1, 2, 4 and 5 leave the title unset but still
        // load data.
        if (type.equals("0")) {
            titleView.setText("经典.书籍");
        } else if (type.equals("1")) {

            titleView.setText("症状推导");

            searchButton.setVisibility(View.GONE);
            //判断是否有使用权限
            if (menuFlag != null && menuFlag.equals("1") && !app.purchasedMenuIds.contains(menuId)) {
                // Each qualifying opening decrements and saves before the dialog shows, starting
                // from 10 when nothing is stored: the first opening stores 9 and reports 9 free
                // uses left, and once the count reaches 0 the last-use message appears instead.
                int numzztd = sharedPreferences.getInt("numzztd", 10);
                numzztd = numzztd - 1;
                // commit writes synchronously, so the decrement is saved even if the user leaves
                // before answering the dialog.
                sharedPreferences.edit().putInt("numzztd", numzztd).commit();
                final AlertDialog.Builder builder = new AlertDialog.Builder(DeptNavBookActivity.this);
                builder.setTitle("提示");
                if (numzztd <= 0) {
                    builder.setMessage("这是您最后一次免费使用！");
                } else {
                    builder.setMessage("您还能免费使用" + numzztd + "次！");
                }
                // Paying and cancelling go to SymptomPayListener and SymptomCancelListener; a tap
                // outside the dialog cancels it.
                builder.setPositiveButton("去支付", new SymptomPayListener(this));
                builder.setNegativeButton("取消", new SymptomCancelListener(this));
                AlertDialog powerDialog = builder.create();
                powerDialog.setCanceledOnTouchOutside(true);
                powerDialog.show();
            }

        } else if (type.equals("2")) {

            titleView.setText("医学工具");

            //判断是否有使用权限
            if (menuFlag != null && menuFlag.equals("1") && !app.purchasedMenuIds.contains(menuId)) {
                // The medical tools category keeps its own counter under "nummedtool", apart from
                // the symptom counter, with the same start of 10 and the same messages.
                int nummedtool = sharedPreferences.getInt("nummedtool", 10);
                nummedtool = nummedtool - 1;
                sharedPreferences.edit().putInt("nummedtool", nummedtool).commit();
                final AlertDialog.Builder builder = new AlertDialog.Builder(DeptNavBookActivity.this);
                builder.setTitle("提示");
                if (nummedtool <= 0) {
                    builder.setMessage("这是您最后一次免费使用！");
                } else {
                    builder.setMessage("您还能免费使用" + nummedtool + "次！");
                }
                builder.setPositiveButton("去支付", new ToolPayListener(this));
                builder.setNegativeButton("取消", new ToolCancelListener(this));
                AlertDialog powerDialog = builder.create();
                powerDialog.setCanceledOnTouchOutside(true);
                powerDialog.show();
            }

        } else if (type.equals("4")) {
            titleView.setText("药品知识库");
        } else if (type.equals("5")) {
            titleView.setText("养生");
        }
        // Loading starts right after the dialog is shown, so the list fills behind it whatever the
        // user chooses.
        loadBookData();
        bookMenuList.setOnItemClickListener(new BookItemClickListener(this));
        bookMenuList.setOnRefreshListener(new ListRefreshListener(this));
    }
}
