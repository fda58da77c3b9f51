// Stand-in for the common library's RepairPresenterV2 (no registry serves it): asks the backend for a hotfix patch.
package com.vellalix.common.tools;

import android.app.Activity;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.hotfix.atlas.AtlasHotfixUIListener;

public class RepairPresenterV2 {
    private Activity activity;

    public RepairPresenterV2(Activity activity) {
        this.activity = activity;
    }

    /** A patch reports onHotfixSuccess(content, isAlert, isForce); no patch or an error reports onHotfixFailed. */
    public void repair(final AtlasHotfixUIListener listener) {
        ApiUtils.post(activity, ApiUrls.热修复检查.getUrl(activity), new RQBase(activity), new BaseModelCallback<RSHotfix>() {
            @Override
            public void success(RSBase response) {
                RSHotfix.Data data = ((RSHotfix) response).data;
                if (data != null && data.hasPatch) {
                    listener.onHotfixSuccess(data.content, data.isAlert, data.isForce);
                } else {
                    listener.onHotfixFailed();
                }
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase rsBase) {
                listener.onHotfixFailed();
            }
        });
    }

    public static class RSHotfix extends RSBase {
        public Data data;

        public static class Data {
            public boolean hasPatch;
            public boolean isAlert;
            public boolean isForce;
            public String content;
        }
    }
}
