// Stand-in for the common library's template activity (no registry serves it).
package com.vellalix.common.temporary.mvpbase;

import android.os.Bundle;
import android.view.MotionEvent;

import com.vellalix.common.base.draglistener.OnDragFinishListener;

/**
 * Builds the screen in fixed steps: layout, intent extras, views, data, events. A drag that starts
 * within the left tenth of the screen and moves right by more than a third of its width finishes
 * the page through getOnDragFinishListener(), when one is given.
 */
public abstract class BaseActivity extends com.vellalix.common.base.BaseActivity {
    private float dragStartX = -1;
    private float dragStartY;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(initLayoutId());
        Bundle extras = getIntent().getExtras();
        initIntentExtras(extras == null ? new Bundle() : extras);
        initViews();
        initDatas();
        initEvents();
    }

    public OnDragFinishListener getOnDragFinishListener() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getResources().getDisplayMetrics().widthPixels;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartX = ev.getX() < width / 10f ? ev.getX() : -1;
                dragStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - dragStartX;
                OnDragFinishListener listener = getOnDragFinishListener();
                if (dragStartX >= 0 && dx > width / 3f && dx > Math.abs(ev.getY() - dragStartY) && listener != null) {
                    dragStartX = -1;
                    listener.onPageFinish();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected abstract int initLayoutId();

    protected abstract void initIntentExtras(Bundle extras);

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initEvents();
}
