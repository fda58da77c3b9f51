// Stand-in for the user-info bundle's mine page.
package com.vellalix.standin.userinfo;

import com.vellalix.standin.StandInPage;

public class MineFragment extends StandInPage {

    public MineFragment() {
        title = "我的";
    }
}
