// Stand-in for the common library's base activity (no registry serves it).
package com.vellalix.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvovo.tools.utils.ExitApplication;

/**
 * Sets mContext to the activity itself, joins ExitApplication's list, then hands over to
 * onSubCreate. The activity leaves the list again when it is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ExitApplication.getInstance().add(this);
        onSubCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ExitApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void onSubCreate(Bundle savedInstanceState);

    protected abstract String setPageName();

    protected abstract boolean isInvokeBasePageStart();

    protected abstract boolean isInvokeBasePageEnd();

    protected abstract boolean needRefreshAfterAddressChanged();

    public void hideInputWindow() {
        View focus = getCurrentFocus();
        View view = focus != null ? focus : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
