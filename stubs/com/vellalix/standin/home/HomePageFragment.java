// Stand-in for the home bundle's home page.
package com.vellalix.standin.home;

import com.vellalix.standin.StandInPage;

public class HomePageFragment extends StandInPage {

    public HomePageFragment() {
        title = "首页";
    }
}
