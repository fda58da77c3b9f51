// Stand-in for the common library's response envelope whose data is a list.
package com.vellalix.common.rsbean.base;

import java.util.List;

public class RSBaseDataList<T> extends RSBase {
    public List<T> data;
}
