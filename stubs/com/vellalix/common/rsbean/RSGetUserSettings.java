// Stand-in for the common library's user-settings answer.
package com.vellalix.common.rsbean;

import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.commonbusiness.common.bean.resp.UserSettingVO;

public class RSGetUserSettings extends RSBase {
    public UserSettingVO data;
}
