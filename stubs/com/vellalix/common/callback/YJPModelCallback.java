// Stand-in for the common library's API callback whose failures are only logged.
package com.vellalix.common.callback;

import android.util.Log;

import com.vellalix.common.rsbean.base.RSBase;

public abstract class YJPModelCallback<T> extends BaseModelCallback<T> {
    @Override
    public void failed(int errorCode, Exception e, RSBase rsBase) {
        Log.w("YJPModelCallback", "request failed: " + errorCode
                + (rsBase == null ? "" : " " + rsBase.message), e);
    }
}
