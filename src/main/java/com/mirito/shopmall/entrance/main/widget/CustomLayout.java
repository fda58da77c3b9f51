package com.mirito.shopmall.entrance.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A bottom tab: a vertical LinearLayout that takes every touch for itself, since its ScaleImg
 * would consume the touch, so a tap anywhere on the tab, icon included, clicks the tab. A press
 * plays the ScaleImg child's press animation.
 */
public class CustomLayout extends LinearLayout {

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = 0; i < getChildCount() && event.getAction() == MotionEvent.ACTION_DOWN; i++) {
            if (getChildAt(i) instanceof ScaleImg) {
                ((ScaleImg) getChildAt(i)).playPressAnimation();
            }
        }
        return super.onTouchEvent(event);
    }
}
