// Stand-in for the common library's ShopCartStringUtil (no registry serves it): URL-encoded JSON for router parameters.
package com.vellalix.common.tools;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShopCartStringUtil {
    public static String getUTF8Json(Object object) {
        try {
            return URLEncoder.encode(new Gson().toJson(object), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
