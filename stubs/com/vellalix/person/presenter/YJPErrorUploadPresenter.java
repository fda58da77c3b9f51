// Stand-in for the person library's YJPErrorUploadPresenter (no registry serves it): uploads the recorded error logs.
package com.vellalix.person.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;

public class YJPErrorUploadPresenter {
    private Context context;

    public YJPErrorUploadPresenter(Context context) {
        this.context = context;
    }

    /**
     * Posts the logs kept as a JSON array in "error_logs" (an empty list when none) and clears them
     * once the server took them. showResult toasts the outcome.
     */
    public void uploadErrorLogList(final boolean showResult) {
        RQErrorLogs rq = new RQErrorLogs(context);
        String stored = SPStorage.sp(context).getString("error_logs", null);
        rq.errorLogs = stored == null ? new JsonArray() : JsonParser.parseString(stored).getAsJsonArray();
        ApiUtils.post(context, ApiUrls.上传错误日志.getUrl(context), rq, new BaseModelCallback<RSBase>() {
            @Override
            public void success(RSBase response) {
                SPStorage.sp(context).edit().remove("error_logs").apply();
                if (showResult) {
                    Toast.makeText(context, "错误日志已上传", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase rsBase) {
                if (showResult) {
                    Toast.makeText(context, "错误日志上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static class RQErrorLogs extends RQBase {
        public JsonArray errorLogs;

        public RQErrorLogs(Context context) {
            super(context);
        }
    }
}
