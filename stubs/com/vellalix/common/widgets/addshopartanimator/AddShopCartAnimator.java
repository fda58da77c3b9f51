// Stand-in for the common library's add-to-cart flight animation (no registry serves it).
package com.vellalix.common.widgets.addshopartanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldalia.webpimgloader.ImageLoader;

/**
 * Flies a small product image across mainFrame, along a quadratic curve, onto the cart icon.
 */
public class AddShopCartAnimator {
    private final FrameLayout mainFrame;
    private final View target;

    public AddShopCartAnimator(FrameLayout mainFrame, View target) {
        this.mainFrame = mainFrame;
        this.target = target;
    }

    /**
     * (startX, startY) and controlPointY are screen coordinates: the flight starts there, bends
     * through (mid x, controlPointY) and ends on the cart icon's centre, then the listener gets
     * addCount.
     */
    public void addShopCartEvent(int startX, int startY, int controlPointY, String imgPath,
                                 final onAnimationEndListener listener, final int addCount) {
        int size = (int) (36 * mainFrame.getResources().getDisplayMetrics().density);
        int[] frame = new int[2];
        int[] end = new int[2];
        mainFrame.getLocationOnScreen(frame);
        target.getLocationOnScreen(end);
        final float x0 = startX - frame[0] - size / 2f, y0 = startY - frame[1] - size / 2f;
        final float x2 = end[0] - frame[0] + (target.getWidth() - size) / 2f;
        final float y2 = end[1] - frame[1] + (target.getHeight() - size) / 2f;
        final float x1 = (x0 + x2) / 2, y1 = controlPointY - frame[1] - size / 2f;

        final ImageView image = new ImageView(mainFrame.getContext());
        image.setBackgroundColor(Color.LTGRAY);
        if (!TextUtils.isEmpty(imgPath)) {
            ImageLoader.getInstance().displayImage(imgPath, image);
        }
        mainFrame.addView(image, new FrameLayout.LayoutParams(size, size));
        image.setTranslationX(x0);
        image.setTranslationY(y0);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue(), u = 1 - t;
                image.setTranslationX(u * u * x0 + 2 * u * t * x1 + t * t * x2);
                image.setTranslationY(u * u * y0 + 2 * u * t * y1 + t * t * y2);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mainFrame.removeView(image);
                if (listener != null) {
                    listener.updateShopCartNumber(addCount);
                }
            }
        });
        animator.start();
    }

    public interface onAnimationEndListener {
        void updateShopCartNumber(int addCount);
    }
}
