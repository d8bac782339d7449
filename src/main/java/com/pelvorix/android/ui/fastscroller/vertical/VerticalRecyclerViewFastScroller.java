/*
 * The scroller keeps one shared progress value from 0 to 1. The scroll listener sets it from the
 * list's offset, a touch sets it from the finger and scrolls the list, and onDraw places a 48 dp
 * handle by it. The host must add getOnScrollListener() to the RecyclerView and must also call
 * setRecyclerView, because touches do nothing until a list is set. The hide runnable is posted 1.5
 * s after scrolling or touching stops, is removed when either starts again, and then makes the
 * view invisible.
 */
package com.pelvorix.android.ui.fastscroller.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.file.android.filemanager.R;

/**
 * A handle beside a RecyclerView: it follows the list while it scrolls, and dragging it scrolls
 * the list to the same place. It shows while the list moves and hides once it rests.
 */
public class VerticalRecyclerViewFastScroller extends View {
    private static final int HANDLE_DP = 48;

    private final Paint paint = new Paint();
    private RecyclerView recyclerView;
    private float progress;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // range is how far the list can scroll. With 3000 px of content and 1000 px visible,
            // an offset of 500 gives progress 0.25. A list that fits gives range 0 and progress 0,
            // which avoids dividing by zero.
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            progress = range > 0 ? (float) rv.computeVerticalScrollOffset() / range : 0;
            // Only vertical movement shows the handle; a call with dy 0 only redraws it.
            if (dy != 0) {
                removeCallbacks(hide);
                setVisibility(VISIBLE);
            }
            invalidate();
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                postDelayed(hide, 1500);
            }
        }
    };

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.es_blue));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    private int handleHeight() {
        return (int) (HANDLE_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The top runs from 0 at progress 0 to the height minus the handle at progress 1, so the
        // handle never leaves the view.
        float top = progress * (getHeight() - handleHeight());
        canvas.drawRect(0, top, getWidth(), top + handleHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a list or an adapter the touch is not consumed and does nothing.
        if (recyclerView == null || recyclerView.getAdapter() == null) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            removeCallbacks(hide);
            // The finger aims at the handle's centre. On a 1000 px view with a 100 px handle, y
            // 550 gives (550 - 50) / 900 ≈ 0.56, which is then clamped to 0..1.
            float p = (event.getY() - handleHeight() / 2f) / (getHeight() - handleHeight());
            progress = Math.max(0, Math.min(1, p));
            int last = recyclerView.getAdapter().getItemCount() - 1;
            // With 101 items, progress 0.5 scrolls to position 50.
            recyclerView.scrollToPosition(Math.round(progress * last));
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(hide, 1500);
        }
        // The rest of the gesture is consumed too, so the view keeps it.
        return true;
    }
}
