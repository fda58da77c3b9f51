// Stand-in for the common library's API helper: POSTs a request bean as JSON and parses the JSON envelope.
package com.vellalix.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.alvovo.tools.okhttp.utils.OkHttpNormalUtils;
import com.google.gson.Gson;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    /**
     * Sends rq as JSON to url. On the main thread the callback gets success(rs) when rs.success,
     * failed(rs.code, null, rs) when not, failed(httpCode, IOException, null) for a non-2xx answer
     * and failed(-1, e, null) for an IO or parse error; nothing once the returned call is cancelled.
     */
    public static <T> RequestCall post(Context context, String url, RQBase rq, final BaseModelCallback<T> callback) {
        final Type type = responseType(callback);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, GSON.toJson(rq))).build();
        final Call call = OkHttpNormalUtils.CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                report(call, callback, null, -1, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        report(call, callback, null, response.code(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    RSBase rs = GSON.fromJson(response.body().string(), type);
                    if (rs == null) {
                        throw new IOException("empty answer");
                    }
                    report(call, callback, rs, rs.code, null);
                } catch (Exception e) {
                    report(call, callback, null, -1, e);
                } finally {
                    response.close();
                }
            }
        });
        return new RequestCall(call);
    }

    /** The type argument given for T by the callback's class (RSBase when none is given). */
    private static Type responseType(BaseModelCallback<?> callback) {
        for (Class<?> c = callback.getClass(); c != BaseModelCallback.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        return RSBase.class;
    }

    private static void report(final Call call, final BaseModelCallback<?> callback, final RSBase rs,
                               final int code, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (rs != null && rs.success) {
                    callback.success(rs);
                } else {
                    callback.failed(code, e, rs);
                }
            }
        });
    }
}
