// Stand-in for the tools library's RequestCall: one OkHttp call that can be run and cancelled.
package com.alvovo.tools.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.alvovo.tools.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestCall {
    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    /** Runs the call; the callback hears the body or the error on the main thread, not after cancel(). */
    public void execute(final StringCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                report(callback, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (response.isSuccessful()) {
                        report(callback, response.body().string(), null);
                    } else {
                        report(callback, null, new IOException("HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    report(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void report(final StringCallback callback, final String body, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (e == null) {
                    callback.onResponse(body);
                } else {
                    callback.onError(e);
                }
                callback.onFinish();
            }
        });
    }
}
