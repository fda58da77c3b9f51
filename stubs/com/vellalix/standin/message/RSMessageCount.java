// Stand-in for the message bundle's unread-count response.
package com.vellalix.standin.message;

import com.vellalix.common.rsbean.base.RSBase;

public class RSMessageCount extends RSBase {
    public Integer data;
}
