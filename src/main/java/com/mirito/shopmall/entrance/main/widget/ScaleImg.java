/*
 * Image view that shrinks to 80% while pressed and grows back to full size on release. It reports
 * a click to a registered ClickListener only when the release lands within its cached bounds.
 * Touch events drive the two prebuilt animator sets, and onSizeChanged captures the bounds that
 * the hit test reads.
 */
package com.mirito.shopmall.entrance.main.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

public class ScaleImg extends AppCompatImageView {
    private AnimatorSet scaleUpAnimator;
    private AnimatorSet scaleDownAnimator;
    private ClickListener clickListener;
    /**
     * Content size excluding padding, and the view's position in its parent, both captured at the
     * last size change; containsPoint reads them.
     */
    private int contentHeight, contentWidth;
    private float originX, originY;

    public ScaleImg(Context context, AttributeSet attr) {
        super(context, attr);
        initAnimators();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        originX = getX();
        originY = getY();
    }

    /**
     * Builds both animators once: each runs scaleX and scaleY together for 200 ms with an
     * accelerating curve.
     */
    private void initAnimators() {
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.0f);
        scaleUpX.setInterpolator(new AccelerateInterpolator());
        scaleUpY.setInterpolator(new AccelerateInterpolator());
        scaleUpAnimator = new AnimatorSet();
        scaleUpAnimator.play(scaleUpX).with(scaleUpY);
        scaleUpAnimator.setDuration(200);

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.8f);
        scaleDownX.setInterpolator(new AccelerateInterpolator());
        scaleDownY.setInterpolator(new AccelerateInterpolator());
        scaleDownAnimator = new AnimatorSet();
        scaleDownAnimator.play(scaleDownX).with(scaleDownY);
        scaleDownAnimator.setDuration(200);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void playPressAnimation() {
        // Ending the shrink first snaps the view to 0.8, so only one set writes the scale
        // properties while the grow runs.
        scaleDownAnimator.end();
        scaleUpAnimator.start();
    }

    public void reset() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ending any running grow jumps it to 1.0, so the shrink starts from the scale it
                // expects.
                scaleUpAnimator.end();
                scaleDownAnimator.start();
                break;
            case MotionEvent.ACTION_UP:
                playPressAnimation();
                // Touch coordinates are local to the view, so adding getX and getY moves them into
                // parent space to match originX and originY. For example, originX 100 and
                // contentWidth 50 accept parent x 100 to 150, so a release at local x 30 gives
                // 130, which is inside.
                if (clickListener != null && containsPoint(getX() + event.getX(), getY() + event.getY())) {
                    clickListener.onClick();
                }
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture, so
        // ACTION_UP arrives after ACTION_DOWN.
        return true;
    }


    protected boolean containsPoint(float x, float y) {
        return x >= originX && x <= (originX + contentWidth) && y >= originY && y <= (originY + contentHeight);
    }

    public interface ClickListener {
        void onClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
