// Stand-in for the business library's user-settings bean.
package com.vellalix.commonbusiness.common.bean.resp;

public class UserSettingVO {
    public Integer categoryClass;
    public Integer displayClass;
}
