// Stand-in for the common library's template fragment (no registry serves it).
package com.vellalix.common.temporary.mvpbase;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvovo.vellalix.R;

/**
 * Inflates initLayoutId() into mView and, for every new view, runs initViews, initAdapter,
 * initDatas and initEvents. Offers a title, a progress dialog and a no-data view laid over mView
 * (which must be a FrameLayout for that).
 */
public abstract class BaseFragment extends com.vellalix.common.base.BaseFragment {
    public View mView;
    private View noDataView;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(initLayoutId(), container, false);
        noDataView = null;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initAdapter();
        initDatas();
        initEvents();
    }

    protected abstract int initLayoutId();

    protected abstract void initViews();

    protected void initAdapter() {
    }

    protected abstract void initDatas();

    protected abstract void initEvents();

    protected abstract String getBundleName();

    protected abstract boolean isNeedPageAgent();

    protected abstract String getPageId();

    @Override
    protected abstract String setPageName();

    @Override
    public abstract void reload();

    protected void init(View root, String title) {
        View titleView = root == null ? null : root.findViewById(R.id.tv_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mView.findViewById(id);
    }

    public void setProgersssDialogVisible(boolean visible) {
        if (visible) {
            if (getActivity() == null) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("加载中...");
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setNoDataViewShow(int code) {
        setNoDataViewShow(code, null, -1, null, null);
    }

    /** text defaults to 暂无数据 for code 2, else 加载失败(code); the button shows only with a listener. */
    public void setNoDataViewShow(int code, String text, int imageRes, String buttonText, View.OnClickListener listener) {
        View view = getNoDataView();
        TextView textView = (TextView) view.findViewById(R.id.tv_no_data);
        textView.setText(text != null ? text : code == 2 ? "暂无数据" : "加载失败(" + code + ")");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, imageRes > 0 ? imageRes : 0, 0, 0);
        Button button = (Button) view.findViewById(R.id.btn_no_data);
        button.setText(buttonText != null ? buttonText : "去首页");
        button.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
        view.setVisibility(View.VISIBLE);
    }

    public void setNoDataViewVisible(boolean visible) {
        if (visible || noDataView != null) {
            getNoDataView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private View getNoDataView() {
        if (noDataView == null) {
            ViewGroup root = (ViewGroup) mView;
            noDataView = LayoutInflater.from(root.getContext()).inflate(R.layout.common_no_data_view, root, false);
            root.addView(noDataView);
        }
        return noDataView;
    }
}
