// Stand-in for the tools library's OkHttp string callback: receives a GET answer as text on the main thread.
package com.alvovo.tools.okhttp.callback;

import android.util.Log;

public abstract class StringCallback {
    /** The answer body (a String), on the main thread. */
    public abstract void onResponse(Object response);

    /** After onResponse or onError. */
    public abstract void onFinish();

    public void onStringResponse(String response) {
        Log.d("StringCallback", "response: " + response);
    }

    public void onError(Exception e) {
        Log.w("StringCallback", "request failed", e);
    }
}
