/*
 * Shows a department's function menu: a grid of feature tiles and, above it, an auto-advancing
 * banner ViewPager with indicator dots. onCreate reads the department code from the "ks" extra,
 * fills the grid, starts BannerLoadTask when connected, and always starts an AutoScrollTask thread
 * that posts to scrollHandler every two seconds. Grid taps are routed by the tile's displayed name
 * to the matching screen, with the launch extras each target reads. The activity registers itself
 * as the pager's page-change listener, and those callbacks are empty.
 */
package com.zy.specialdept;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tools.icd.ICDFirstActivity;
import com.melvelin.adapter.FunctionGridAdapter;
import com.melvelin.adapter.FunctionItemHolder;
import com.melvelin.binglihui.BingLiHuiActivity;
import com.melvelin.binglihui.BingLiHuiSecondActivity;
import com.melvelin.gccss.MyActivity;
import com.melvelin.gccss_61.R;
import com.melvelin.gclass.MyApplication;
import com.melvelin.gclass.NetworkHelper;
import com.melvelin.guidetodeduce.TuiDaoMainActivity;
import com.melvelin.knowledgemining.KonwledgeMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFunctionActivity extends MyActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    Map params = new HashMap();
    /**
     * Filled by BannerLoadTask in the background and read again by it in onPostExecute to build
     * the pages.
     */
    List bannerUrls;
    /**
     * One ImageView per banner URL, handed to the ViewPager adapter.
     */
    List bannerViews;
    private GridView menuGrid;
    private FunctionGridAdapter menuAdapter;
    ViewPager viewPager;
    ImageView currentImage;
    LinearLayout dotsLayout;
    boolean autoPlay = true;
    String ksCode;
    MyApplication app;
    SharedPreferences prefs;
    /**
     * Read by AutoScrollTask's loop on every pass, so its thread keeps posting scroll messages
     * while this stays true.
     */
    boolean running = true;
    /**
     * Index of the indicator dot BannerLoadTask enables; it starts at 0, the first page.
     */
    int currentPage = 0;
    /**
     * Built while the activity is constructed, so the handler is bound to that thread's looper,
     * and AutoScrollTask posts to it from its own thread.
     */
    Handler scrollHandler = new BannerScrollHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainfunction);
        Intent intent = this.getIntent();
        ksCode = intent.getStringExtra("ks");
        prefs = this.getSharedPreferences("share", MODE_PRIVATE);
        app = (MyApplication) getApplication();
        menuGrid = (GridView) this.findViewById(R.id.gridView);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) this.findViewById(R.id.ll_points);
        menuGrid.setOnItemClickListener(this);
        menuAdapter = new FunctionGridAdapter(MainFunctionActivity.this);
        menuGrid.setAdapter(menuAdapter);
        // Without a connection no banners are fetched, yet the scroll thread below is still
        // started.
        if (NetworkHelper.isConnected(MainFunctionActivity.this)) {
            new BannerLoadTask(MainFunctionActivity.this).execute();
        } else {
            Toast.makeText(this, "网络连接失败,请检查您的网络!", Toast.LENGTH_SHORT).show();
        }
        // A new scroll thread starts on every onCreate, whether or not banners loaded.
        new Thread(new AutoScrollTask(this)).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gridView:
                // Tiles are told apart by the label text in their FunctionItemHolder rather than
                // by position, so a label changed in FunctionGridAdapter no longer matches any
                // branch below.
                FunctionItemHolder tag = (FunctionItemHolder) view.getTag();
                String title = tag.nameText.getText().toString();
                // Types 0 and 4 are launched without menu extras, so DeptNavBookActivity reads
                // null for menuid, menuName, menuPrice and menuFlag.
                if (title.equals("经典.书籍")) {
                    Intent intent = new Intent();
                    intent.setClass(MainFunctionActivity.this, DeptNavBookActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (title.equals("症状推导")) {
                    // Types 1 and 2 send empty menu extras, so DeptNavBookActivity's menuFlag
                    // check fails and no free use is counted for these launches.
                    Intent intent = new Intent(MainFunctionActivity.this, DeptNavBookActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("menuid", "");
                    intent.putExtra("menuName", "");
                    intent.putExtra("menuPrice", "");
                    intent.putExtra("menuFlag", "");
                    startActivity(intent);
                }
                //指南推导
                else if (title.equals("指南推导")) {
                    // 跳转到指南推导页
                    Intent intent = new Intent(this, TuiDaoMainActivity.class);
                    intent.putExtra("menuid", "");
                    intent.putExtra("menuName", "");
                    intent.putExtra("menuPrice", "");
                    intent.putExtra("menuFlag", "");
                    startActivity(intent);
                } else if (title.equals("医学工具")) {
                    Intent intent = new Intent(this, DeptNavBookActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("menuid", "");
                    intent.putExtra("menuName", "");
                    intent.putExtra("menuPrice", "");
                    intent.putExtra("menuFlag", "");
                    startActivity(intent);
                } else if (title.equals("病例库")) {
                    // productType "3" opens the second case screen with the department code as
                    // "caseName", "11" opens the first with it as "ks", and any other value makes
                    // the tap do nothing.
                    if (app.productType.equals("3")) {
                        Intent intent = new Intent(this, BingLiHuiSecondActivity.class);
                        intent.putExtra("back_isShow", "YesShow");
                        intent.putExtra("caseName", ksCode);
                        startActivity(intent);
                    } else if (app.productType.equals("11")) {
                        Intent intent = new Intent(this, BingLiHuiActivity.class);
                        intent.putExtra("back_isShow", "YesShow");
                        intent.putExtra("ks", ksCode);
                        startActivity(intent);
                    }
                } else if (title.equals("药品知识库")) {
                    Intent intent = new Intent();
                    intent.setClass(MainFunctionActivity.this, DeptNavBookActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                } else if (title.equals("知识挖掘")) {
                    Intent intent = new Intent(this, KonwledgeMainActivity.class);
                    intent.putExtra("menuid", "");
                    intent.putExtra("menuName", "");
                    intent.putExtra("menuPrice", "");
                    intent.putExtra("menuFlag", "");
                    startActivity(intent);
                }
                else if (title.equals("ICD图谱")) {
                    // The ICD screen is opened with no extras.
                    Intent intent = new Intent(this, ICDFirstActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    // state参数是表明页面滚动状态的,主要用于监听滑动事件的执行状态,state有三种取值:
    // 0代表什么都没做,1表示正在滑动,2表示滑动完毕
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // position -> 页卡标号
    // positionOffset -> 页卡偏移量,百分比
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 滑动监听如果需要改变文字图片支持什么的最好在onPageSelected中进行,因为在滑动过程中position的值一直在变化,在滑动完毕的时候position的值才是最终页面的标识值
    @Override
    public void onPageSelected(int position) {
    }

}
