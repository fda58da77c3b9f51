// Stand-in for the common library's response envelope of every API answer.
package com.vellalix.common.rsbean.base;

public class RSBase {
    public boolean success;
    public String message;
    public int code;
}
