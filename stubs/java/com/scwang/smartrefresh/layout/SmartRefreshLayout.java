// Stand-in replacement for SmartRefreshLayout 1.0.x (SmartRefreshLayout), written for this project.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Pull-to-refresh around one content view. Dragging down while the content is at its top moves
 * the content by half the drag; let go past the header height (60dp) and a refresh starts. A
 * listener ends it with finishRefresh(), without one it ends by itself; either way no sooner than
 * FINISH_DELAY_MS after it started, and onHeaderFinish(null, true) is reported.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final long FINISH_DELAY_MS = 1000;

    private final int headerHeight, touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMultiPurposeListener listener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private boolean dragging;
    private int offset;
    private long refreshStart;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFF00AEFF);
        setWillNotDraw(false);
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (listener != null) listener.onStateChanged(this, old, newState);
    }

    private void moveTo(int y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(y);
        invalidate();
        if (!dragging && listener != null) {
            listener.onHeaderReleasing(null, y / (float) headerHeight, y, headerHeight, headerHeight);
        }
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (canScrollUp(group.getChildAt(i))) return true;
        }
        return false;
    }

    private void refresh() {
        setState(RefreshState.RefreshReleased);
        // Every header argument this stub passes is null, where SmartRefreshLayout passes its
        // header view.
        if (listener != null) listener.onHeaderReleased(null, headerHeight, headerHeight);
        moveTo(headerHeight);
        setState(RefreshState.Refreshing);
        refreshStart = SystemClock.uptimeMillis();
        if (listener != null) {
            listener.onHeaderStartAnimator(null, headerHeight, headerHeight);
            listener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) return;
            setState(RefreshState.RefreshFinish);
            if (listener != null) listener.onHeaderFinish(null, true);
            // The content jumps straight back to 0 here, where SmartRefreshLayout animates it
            // back. So onHeaderReleasing is reported once, with offset 0, not once per frame.
            moveTo(0);
            setState(RefreshState.None);
        }, Math.max(0, refreshStart + FINISH_DELAY_MS - SystemClock.uptimeMillis()));
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && state == RefreshState.None && dy > touchSlop && !canScrollUp(this)) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    setState(RefreshState.PullDownToRefresh);
                }
                if (dragging) {
                    moveTo(Math.max(0, (int) (dy / 2)));
                    if (listener != null) {
                        listener.onHeaderPulling(null, offset / (float) headerHeight, offset, headerHeight, headerHeight);
                    }
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        refresh();
                    } else {
                        setState(RefreshState.PullDownCanceled);
                        moveTo(0);
                        setState(RefreshState.None);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The header: a ring in the gap above the content, closing as the pull nears the header height. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (offset <= 0) return;
        float r = Math.min(offset, headerHeight) / 4f, cx = getWidth() / 2f, cy = offset / 2f;
        float sweep = state == RefreshState.Refreshing ? 360 : 360 * Math.min(1, offset / (float) headerHeight);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, sweep, false, paint);
    }
}
