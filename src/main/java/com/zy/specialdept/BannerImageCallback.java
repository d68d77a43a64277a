/*
 * Receives a bitmap when AsyncImageLoader calls back for a banner and puts it on the ImageView
 * that was handed to that load call.
 */
package com.zy.specialdept;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melvelin.imageloader.ImageCallback;

final class BannerImageCallback implements ImageCallback {
    final MainFunctionActivity activity;

    BannerImageCallback(MainFunctionActivity mainFunctionActivity) {
        this.activity = mainFunctionActivity;
    }

    @Override
    public final void imageLoaded(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
