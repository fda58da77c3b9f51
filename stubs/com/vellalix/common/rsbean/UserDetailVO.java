// Stand-in for the common library's user-detail bean (what push binding needs).
package com.vellalix.common.rsbean;

import java.util.List;

public class UserDetailVO {
    private String pushId;
    private String userDisplayClassId;
    private String cityId;
    private List<String> pushTags;

    public String getPushId() {
        return pushId;
    }

    public String getUserDisplayClassId() {
        return userDisplayClassId;
    }

    public String getCityId() {
        return cityId;
    }

    public List<String> getPushTags() {
        return pushTags;
    }
}
