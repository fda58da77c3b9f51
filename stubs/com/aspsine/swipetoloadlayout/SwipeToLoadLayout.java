// Stand-in for the SwipeToLoadLayout library's pull-to-refresh container (not served by any registry).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alvovo.vellalix.R;

/**
 * Holds its target child (id swipe_target). Pulling the target down while it cannot scroll up
 * moves it with the finger; released after more than 80dp, it refreshes: onRefresh() is called and
 * the target stays pulled until setRefreshing(false).
 */
public class SwipeToLoadLayout extends FrameLayout {
    private final int touchSlop;
    private final float threshold;
    private View target;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 80 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(R.id.swipe_target);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** This stand-in has no load-more gesture, so there is nothing to turn on or off. */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            startRefresh();
        } else if (!refreshing) {
            this.refreshing = false;
            target.setTranslationY(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        target.setTranslationY(threshold / 2);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    target.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && ev.getActionMasked() == MotionEvent.ACTION_UP && dy > threshold) {
                    startRefresh();
                } else if (!refreshing) {
                    target.setTranslationY(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
