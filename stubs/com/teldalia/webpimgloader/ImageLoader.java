// Stand-in for the image loader library: fetches the image over HTTP (OkHttp) and sets the decoded bitmap.
package com.teldalia.webpimgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final OkHttpClient client = new OkHttpClient();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads url into view unless the view has been given another URL in the meantime. */
    public void displayImage(final String url, final ImageView view) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        view.setTag(url);
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("ImageLoader", "load failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Bitmap bitmap;
                try (ResponseBody body = response.body()) {
                    bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null;
                }
                if (bitmap == null) {
                    Log.w("ImageLoader", "no image at " + url);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
