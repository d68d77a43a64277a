/*
 * Fetches banner image URLs from the "GetBanner" SOAP service off the main thread, then on the
 * main thread builds one ImageView and one indicator dot per URL and wires them into the
 * activity's ViewPager. It writes straight into the activity's bannerUrls, bannerViews and
 * currentImage fields and reads its viewPager and dotsLayout, so it must start after onCreate has
 * looked those views up. A null result from the background step makes onPostExecute build nothing.
 */
package com.zy.specialdept;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.melvelin.adapter.ViewPagerForMainFunAdapter;
import com.melvelin.gccss_61.R;
import com.melvelin.gclass.NetworkHelper;
import com.melvelin.imageloader.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

final class BannerLoadTask extends AsyncTask {
    final MainFunctionActivity activity;

    BannerLoadTask(MainFunctionActivity mainFunctionActivity) {
        this.activity = mainFunctionActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadBanners();
    }

    /**
     * Reads the first SOAP property as a JSON array and takes keys BANNER1 to BANNER3 from its
     * first object. The list is reset first, and null is returned on no reply, an empty array or a
     * JSON error; for example, a missing BANNER3 returns null even though two URLs were already
     * added.
     */
    private List loadBanners() {
        activity.bannerUrls = new ArrayList();
        Object obj = NetworkHelper.callService("GetBanner", new HashMap(), activity, activity.app.getServiceUrl());
        if (obj != null) {
            String result = ((SoapObject) obj).getProperty(0).toString();
            if (!result.equals("[]")) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    activity.bannerUrls.add(jsonObject.getString("BANNER1"));
                    activity.bannerUrls.add(jsonObject.getString("BANNER2"));
                    activity.bannerUrls.add(jsonObject.getString("BANNER3"));
                    return activity.bannerUrls;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List banners = (List) result;
        if (banners != null && activity.bannerUrls.size() > 0) {
            activity.bannerViews = new ArrayList();
            for (int i = 0; i < activity.bannerUrls.size(); i++) {
                ImageView imageView = new ImageView(activity);
                activity.currentImage = imageView;
                // The returned bitmap is set on the view right away, and BannerImageCallback sets
                // a bitmap again on this same view when the loader calls it back.
                Bitmap bitmap = new AsyncImageLoader(activity).loadImage(imageView, (String) activity.bannerUrls.get(i), new BannerImageCallback(activity));
                activity.currentImage.setImageBitmap(bitmap);
                activity.bannerViews.add(activity.currentImage);
                View dotView = new View(activity);
                dotView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.white_dot));
                // Each dot is 5 by 5 pixels with a 10 pixel left gap and starts disabled, so only
                // the dot at currentPage shows as enabled.
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(5, 5);
                layoutParams.leftMargin = 10;
                dotView.setLayoutParams(layoutParams);
                dotView.setEnabled(false);
                activity.dotsLayout.addView(dotView);
                // Runs on every pass, so with currentPage 0 the first dot is enabled after the
                // first pass and re-enabled on each later pass.
                activity.dotsLayout.getChildAt(activity.currentPage).setEnabled(true);
                activity.viewPager.setCurrentItem(0);
                // A new adapter replaces the old one on every pass; for three URLs the third
                // adapter, holding all three views, is the one left in place.
                activity.viewPager.setAdapter(new ViewPagerForMainFunAdapter(activity.bannerViews));
                activity.viewPager.setOnPageChangeListener(activity);
            }
        }
    }
}
