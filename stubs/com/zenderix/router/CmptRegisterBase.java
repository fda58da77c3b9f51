// Stand-in for the router library's CmptRegisterBase: one bundle's registration (URL pattern + service interface).
package com.zenderix.router;

public abstract class CmptRegisterBase {

    final String pageRegex;

    public CmptRegisterBase(String pageRegex) {
        this.pageRegex = pageRegex;
    }

    /** The @RouterInterface that serves the URLs matching pageRegex. */
    public abstract Class initService();
}
