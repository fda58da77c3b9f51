/*
 * Adapts ViewPager page-change callbacks into a single position callback, forwarding only
 * onPageSelected to an optional listener and ignoring scroll events. Instances are made only
 * through Builder, whose listener is copied in at build time.
 */
package com.mirito.shopmall.entrance.main.widget;

import android.support.v4.view.ViewPager;

public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

    private OnViewPagerChangeListener listener;

    private ViewPagerChangeListener(Builder builder) {
        listener = builder.listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A builder used without setListener leaves this null, so selections are dropped.
        if (listener != null) {
            listener.onPositionSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnViewPagerChangeListener {
        void onPositionSelected(int position);
    }

    public static final class Builder {
        private OnViewPagerChangeListener listener;

        /**
         * Returns the same builder so calls can be chained before build.
         */
        public ViewPagerChangeListener.Builder setListener(
                final OnViewPagerChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public ViewPagerChangeListener build() {
            return new ViewPagerChangeListener(this);
        }
    }
}
