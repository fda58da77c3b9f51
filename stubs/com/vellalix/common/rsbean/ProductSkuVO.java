// Stand-in for the common library's product bean: a product and its count in the cart.
package com.vellalix.common.rsbean;

public class ProductSkuVO {
    public String productSkuId;
    public String productName;
    public int count;
}
