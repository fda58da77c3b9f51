/*
 * Router registration that passes the page pattern to the base class and names MainService as this
 * component's service class.
 */
package com.mirito.shopmall.entrance.main.bundle;

import com.zenderix.router.CmptRegisterBase;
import com.mirito.shopmall.entrance.main.MainService;

public class Register extends CmptRegisterBase {

    public Register(String mPageRegex) {
        super(mPageRegex);
    }
    @Override
    public Class initService(){
        return MainService.class;
    }
}
