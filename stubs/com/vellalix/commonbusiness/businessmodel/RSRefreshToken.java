// Stand-in for the business library's token-refresh answer.
package com.vellalix.commonbusiness.businessmodel;

import com.vellalix.common.rsbean.base.RSBase;

public class RSRefreshToken extends RSBase {
    public Data data;

    public static class Data {
        public String token;
    }
}
