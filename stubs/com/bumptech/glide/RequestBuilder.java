/* Stand-in for Glide's RequestBuilder: into() reads the URL (file or http) off the main thread,
 * decodes it with BitmapFactory and sets it on the view on the main thread; a failure leaves the
 * view as it was. */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    private final String url;
    private final RequestOptions options;

    RequestBuilder(String url, RequestOptions options) {
        this.url = url;
        this.options = options;
    }

    /**
     * Returns nothing, and does not cache, resize or cancel an earlier load into the same view,
     * unlike Glide, whose into() gives a target and clears that view's previous request.
     */
    public void into(final ImageView view) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image");
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (options.fitCenter) {
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    view.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + url + ": " + e);
            }
        }).start();
    }
}
