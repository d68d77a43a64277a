/*
 * Fetches bitmaps over HTTP, starting a new thread for each URL that is not yet cached. Every
 * decoded bitmap goes into a static map that all loader instances share and keep for the life of
 * the process. A cached URL is answered at once; otherwise loadImage returns null and later posts
 * the bitmap to the callback on the main thread. Failed fetches and undecodable data are dropped
 * without a callback.
 */
package com.melvelin.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Loads images by URL on a background thread and keeps each one it has loaded. */
public final class AsyncImageLoader {
    private static final Map imageCache = new HashMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
    }

    /**
     * Returns the bitmap at once when it is already loaded, else null; then the callback gets it
     * on the main thread once it has been fetched and decoded.
     */
    public Bitmap loadImage(final ImageView imageView, final String url, final ImageCallback callback) {
        // The map is locked because fetch threads write to it while main-thread calls read it.
        synchronized (imageCache) {
            if (imageCache.containsKey(url)) {
                return (Bitmap) imageCache.get(url);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                synchronized (imageCache) {
                    imageCache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(imageView, bitmap);
                    }
                });
            }
        }).start();
        return null;
    }
}
