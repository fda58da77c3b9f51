// Stand-in for the common library's API callback; T is the response bean the answer is parsed into.
package com.vellalix.common.callback;

import com.vellalix.common.rsbean.base.RSBase;

public abstract class BaseModelCallback<T> {
    /** A successful answer, of type T. */
    public abstract void success(RSBase response);

    public abstract void failed(int errorCode, Exception e, RSBase rsBase);
}
