// Stand-in for the common library's API constants: login types and the last loaded stock columns.
package com.vellalix.common.tools;

import com.vellalix.common.rsbean.PurchaseColumnListVO;

import java.util.List;

public class ApiConstants {
    /** The columns the 进货 page loaded last. */
    public static List<PurchaseColumnListVO> stockDataList;

    /** Values of the "login_type" setting; a logged-in user is 1. */
    public enum LoginType {
        未登录(0), 游客(2);

        public final int loginType;

        LoginType(int loginType) {
            this.loginType = loginType;
        }
    }
}
