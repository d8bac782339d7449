/*
 * startShimmer runs an endless 1.5 s animator, and its value moves the band. Each update redraws
 * the view, and dispatchDraw paints a translucent white gradient over the children. stopShimmer
 * cancels the animator and redraws without the band.
 */
package com.pelvorix.android.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Sweeps a light band across its content while shimmering.
 */
public class ShimmerView extends FrameLayout {
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float offset;

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        // Stopping first keeps a single animator running.
        stopShimmer();
        // The offset runs from -1 to 2 view widths. The third-width band therefore starts fully
        // off the left edge and ends fully off the right.
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's length depends on the width, so it is dropped here and rebuilt on the
        // next draw.
        paint.setShader(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        if (animator == null || width == 0) {
            return;
        }
        if (paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, width / 3f, 0,
                    new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        }
        // With offset 0.5 on a 300 px view, the 100 px band spans 150 to 250 px. CLAMP extends the
        // transparent end colours beyond the band, so the full-size rect lights only the band.
        matrix.setTranslate(offset * width, 0);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, getHeight(), paint);
    }
}
