// Stand-in for the common library's PurchaseColumnListPresenter (no registry serves it): re-fetches the 进货 column list.
package com.vellalix.common.tools;

import android.app.Activity;

import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseDataList;

public class PurchaseColumnListPresenter {
    private Activity activity;

    public PurchaseColumnListPresenter(Activity activity) {
        this.activity = activity;
    }

    /** Stores the list where the 进货 page and the special-area screen read it. The argument is not used (callers pass null). */
    public void getData(Object unused) {
        ApiUtils.post(activity, ApiUrls.获取进货栏目列表.getUrl(activity), new RQBase(activity), new YJPModelCallback<RSBaseDataList<PurchaseColumnListVO>>() {
            @Override
            public void success(RSBase response) {
                RSBaseDataList<PurchaseColumnListVO> rs = (RSBaseDataList<PurchaseColumnListVO>) response;
                if (rs.data != null) {
                    ApiConstants.stockDataList = rs.data;
                    SPStorage.setAreaDatas(activity, rs.data);
                }
            }
        });
    }
}
