// Stand-in for the common library's base fragment (no registry serves it).
package com.vellalix.common.base;

import android.support.v4.app.Fragment;

/**
 * Base of every page fragment. The analytics page name is setPageName(), the class's simple name
 * unless a subclass names its page.
 */
public class BaseFragment extends Fragment {

    protected String setPageName() {
        return getClass().getSimpleName();
    }

    public String getPageStartArg() {
        return setPageName();
    }

    public String getPageEndArg() {
        return setPageName();
    }

    /** Loads the page's data again; pages that load data override it. */
    public void reload() {
    }
}
