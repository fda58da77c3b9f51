// Stand-in for the router library's ExtendType: the Gson type of a named route parameter.
package com.zenderix.router;

import java.lang.reflect.Type;

public class ExtendType {

    final String key;
    final Type type;

    public ExtendType(String key, Type type) {
        this.key = key;
        this.type = type;
    }
}
