/*
 * Carries out the METHOD routes declared in MainService. Most methods check whether the given
 * Context is a MainActivity or a SecondSpecialAreaMainActivity, then call into that screen or read
 * and write its fields (receivedAction, lastTag). Any other Context is ignored, or answered with
 * false. The remaining methods build Intents for the callback or edit the ExitApplication activity
 * list. Many route methods never call their callback, so those callers get no reply.
 */
package com.mirito.shopmall.entrance.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenderix.router.RouterCallback;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.alvovo.tools.utils.ExitApplication;
import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.activity.SecondSpecialAreaMainActivity;

/**
 * Holds no state of its own. Results depend entirely on which Activity the caller hands over and
 * on the ExitApplication singleton.
 */
public class MainServiceImpl {

    /**
     * 判断当前Activity是否为首页
     *
     * @param context
     */
    public void isMainActivity(RouterCallback<Boolean> callback, Context context) {
        // With either argument missing it returns silently, and the callback never fires.
        if (callback == null || context == null) {
            return;
        }
        // Any other screen, SecondSpecialAreaMainActivity included, yields false.
        callback.callback(new RouterCallback.Result<>(context instanceof MainActivity));
    }

    public void addShopCartAnimator(
            Context context,
            String startPositionX,
            String startPositionY,
            String controllPoint2Y,
            String productImgUrl,
            String productNumber) {
        // A Context that is not a MainActivity is ignored. The five strings are passed through
        // unparsed.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addShopCartAnimation(startPositionX, startPositionY,
                    controllPoint2Y, productImgUrl, productNumber);
        }
    }

    public void getShopCarNum(RouterCallback<Boolean> callback, Activity context) {
        if (callback == null || context == null) {
            return;
        }
        // The Boolean reports whether a count reload was started: false for any other Activity,
        // true once loadCartCount has been called.
        if (!(context instanceof MainActivity)) {
            callback.callback(new RouterCallback.Result<>(false));
        } else {
            ((MainActivity) context).loadCartCount();
            callback.callback(new RouterCallback.Result<>(true));
        }
    }

    /**
     * The callback is not called here, and only a MainActivity receives the product update.
     */
    public void updateFloatingShopCart(
            RouterCallback<String> callback, Activity context, ProductSkuVO productSkuVO) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).updateProductCount(productSkuVO);
        }
    }

    public void refreshCategoryData(RouterCallback<String> callback, Activity context) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).reloadStockFragment();
        }
    }

    public void startMainActivityClearActivityList(RouterCallback<String> callback, Context context) {
        // Runs before startActivity, so the ExitApplication list no longer holds MainActivity when
        // the new instance is launched.
        ExitApplication.getInstance().removeActivity(MainActivity.class);
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * 获得首页intent
     *
     * @param context Activity的上下文对象
     */
    public void getMainActivityIntent(RouterCallback<Intent> callback, Context context) {
        if (callback == null || context == null) {
            return;
        }
        callback.callback(new RouterCallback.Result<>(new Intent(context, MainActivity.class)));
    }

    public void getMainActivityIntentWithFlag(RouterCallback<Intent> callback, Context context) {
        if (callback == null || context == null) {
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        // setFlags replaces any existing flags, leaving only FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callback.callback(new RouterCallback.Result<>(intent));
    }

    /**
     * Writes the field that needShowConfirmDialog reads back. On any other context the value is
     * dropped, and the callback is never called.
     */
    public void setNeedShowConfirmDialog(RouterCallback<String> callback, Context context, boolean isReceived) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).receivedAction = isReceived;
        }
    }

    public void needShowConfirmDialog(RouterCallback<Boolean> callback, Context context) {
        if (callback == null || context == null) {
            return;
        }

        // Defaults to false so any context still gets an answer. For example, after
        // setNeedShowConfirmDialog(true) on a MainActivity this reports true, while on any other
        // context it reports false.
        Boolean receivedAction = false;
        if (context instanceof MainActivity) {
            receivedAction = ((MainActivity) context).receivedAction;
        }

        callback.callback(new RouterCallback.Result<>(receivedAction));
    }

    /**
     * The name is stored in lastTag before switchToCategory runs, so the switch happens with the
     * new name already in place. The callback is not called.
     */
    public void setIconTypeNameAndSkipCategory(RouterCallback<String> callback, Activity mainActivity, String categoryName) {
        if (mainActivity instanceof MainActivity) {
            ((MainActivity) mainActivity).lastTag = categoryName;
            ((MainActivity) mainActivity).switchToCategory();
        }
    }

    /**
     * Performs the same switch but leaves lastTag as it was.
     */
    public void skipCategory(RouterCallback<String> callback, Context context) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).switchToCategory();
        }
    }

    public void clearMainFromActivityList(RouterCallback<String> callback) {
        // Only edits the list. Nothing is started and the callback is not called.
        ExitApplication.getInstance().removeActivity(MainActivity.class);
    }

    /**
     * 判断当前Activity是否为专区首页
     *
     * @param context
     */
    public void isSpecialAreaMainActivity(RouterCallback<Boolean> callback, Context context) {
        if (callback == null || context == null) {
            return;
        }
        callback.callback(new RouterCallback.Result<>(null != context
                && context instanceof SecondSpecialAreaMainActivity));
    }

    public void updateSpecialAreaMainPageIndex(Context context, int position) {
        // position goes to switchPage with no range check here.
        if (null != context && context instanceof SecondSpecialAreaMainActivity) {
            ((SecondSpecialAreaMainActivity) context).switchPage(position);
        }
    }

    public void getSpecialAreaMainIntent(RouterCallback<Intent> callback, Context context, String datas, String classifyId,
                                         int position) {
        if (callback == null || context == null) {
            return;
        }
        // The data and category id go under the activity's constants, and position goes under the
        // literal key index.
        Bundle bundle = new Bundle();
        bundle.putString(SecondSpecialAreaMainActivity.PARAMS_SPECIAL_AREA_DATA, datas);
        bundle.putString(SecondSpecialAreaMainActivity.PARAMS_CATEGORY_ID, classifyId);
        bundle.putInt("index", position);
        Intent intent = new Intent(context, SecondSpecialAreaMainActivity.class);
        intent.putExtras(bundle);
        callback.callback(new RouterCallback.Result<>(intent));
    }

    public void getSpecialAreaMainIntentAsyn(RouterCallback<Intent> callback, Context context, String specialAreaId) {
        // context is not checked. The Intent is built either way, and only its delivery depends on
        // callback.
        Bundle bundle = new Bundle();
        bundle.putString(SecondSpecialAreaMainActivity.PARAMS_AREA_ID, specialAreaId);
        Intent intent = new Intent(context, SecondSpecialAreaMainActivity.class);
        intent.putExtras(bundle);
        if (callback != null) {
            callback.callback(new RouterCallback.Result<>(intent));
        }
    }

    /**
     * Like the callback overload below, this answers the special area's login request code.
     */
    public int getSpecialAreaMainShopCartRequestCode(Context context) {
        // The Context argument is unused; the result is a constant from
        // SecondSpecialAreaMainActivity.
        return SecondSpecialAreaMainActivity.REQUEST_CODE_LOGIN;
    }

    /**
     * Callback form reached through the router. A null callback means nothing is sent.
     */
    public void getSpecialAreaMainShopCartRequestCode(RouterCallback<Integer> callback, Context context) {
        if (callback != null) {
            callback.callback(new RouterCallback.Result<>(SecondSpecialAreaMainActivity.REQUEST_CODE_LOGIN));
        }
    }

    public void setCurrentItem(RouterCallback<Void> callback, Context context, int index) {
        // Passes false as setCurrentTab's second argument. Any other context is ignored, and the
        // callback is not called.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setCurrentTab(index, false);
        }
    }

}
