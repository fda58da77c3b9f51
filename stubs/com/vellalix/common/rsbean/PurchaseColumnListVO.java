// Stand-in for the common library's stock-column bean: one row of the 进货 page.
package com.vellalix.common.rsbean;

import java.io.Serializable;
import java.util.List;

public class PurchaseColumnListVO implements Serializable {
    public String columnId;
    public String columnTag;
    public String columnName;
    public String iconUrl;
    public String promotionalLabel;
    public String promotionalContent;
    public String columnDesc;
    public String targetUrl;
    /** A SkipType type; null means the row opens nothing. */
    public Integer skipType;
    /** 1: a group-purchase web page. */
    public int columnType;
    /** The WeChat mini program id. */
    public String skipParam;

    public enum SkipType {
        App_Page(1), Web_Page(2), WeChat_Applet(3);

        public final int type;

        SkipType(int type) {
            this.type = type;
        }
    }

    /** The column whose columnId is areaId, or null. */
    public static PurchaseColumnListVO getItem(List<PurchaseColumnListVO> list, String areaId) {
        if (list != null) {
            for (PurchaseColumnListVO item : list) {
                if (item != null && areaId.equals(item.columnId)) {
                    return item;
                }
            }
        }
        return null;
    }
}
