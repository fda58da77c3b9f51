// Stand-in for the message bundle's route implementation.
package com.vellalix.standin.message;

import android.content.Context;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.zenderix.router.RouterCallback;

public class MessageServiceImpl {

    public void getMessageCount(final RouterCallback<Integer> callback, Context context) {
        ApiUtils.post(context, ApiUrls.获取未读消息数量.getUrl(context), new RQBase(context), new BaseModelCallback<RSMessageCount>() {
            @Override
            public void success(RSBase response) {
                if (callback != null) {
                    callback.callback(new RouterCallback.Result<>(((RSMessageCount) response).data));
                }
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase rsBase) {
                if (callback != null) {
                    callback.callback(new RouterCallback.Result<Integer>(errorCode != 0 ? errorCode : -1, null));
                }
            }
        });
    }
}
