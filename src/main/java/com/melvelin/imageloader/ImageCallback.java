/*
 * Receives a fetched bitmap on the main thread together with the view it was requested for.
 */
package com.melvelin.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
    void imageLoaded(ImageView imageView, Bitmap bitmap);
}
