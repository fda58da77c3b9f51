// Stand-in registration of the category bundle with the router.
package com.vellalix.standin.category;

import com.zenderix.router.CmptRegisterBase;

public class CategoryRegister extends CmptRegisterBase {

    public CategoryRegister() {
        super("yjp://category/.*");
    }

    @Override
    public Class initService() {
        return CategoryService.class;
    }
}
