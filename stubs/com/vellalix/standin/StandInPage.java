// Stand-in page of another bundle (home, cart, mine, category): a title, a notice and a scrollable body.
package com.vellalix.standin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellalix.common.base.BaseFragment;

public class StandInPage extends BaseFragment {

    protected String title;
    protected String body = "";
    private int notice;
    private TextView noticeView;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        noticeView = new TextView(context);
        root.addView(noticeView);
        showNotice(notice);
        scrollView = new ScrollView(context);
        TextView bodyView = new TextView(context);
        bodyView.setText(body);
        bodyView.setMinHeight(3000);
        scrollView.addView(bodyView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Shows the number on the notice badge; hidden at 0. Kept until the view exists. */
    public void showNotice(int number) {
        notice = number;
        if (noticeView != null) {
            noticeView.setText(String.valueOf(number));
            noticeView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }
}
