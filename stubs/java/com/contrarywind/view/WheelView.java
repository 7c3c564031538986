// Stand-in replacement for the WheelView library (com.contrarywind WheelView), written for this project.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel: the current item in the middle between two lines, two neighbours above and
 * below. A vertical drag steps through the items (wrapping when cyclic); when the finger lifts on
 * another item than it went down on, the listener gets the new index.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int current, downItem;
    private boolean cyclic, centerLabelOnly = true;
    private String label;
    private float itemHeight, lastY, dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        outerPaint.setColor(0xFFA8A8A8);
        linePaint.setColor(0xFFD5D5D5);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(current);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        int n = count();
        current = n == 0 ? Math.max(0, index) : Math.max(0, Math.min(index, n - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** true: the label follows the middle item only; false: every item. */
    public void isCenterLabel(boolean centerLabelOnly) {
        this.centerLabelOnly = centerLabelOnly;
        invalidate();
    }

    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px * 0.9f);
        itemHeight = px * 2;
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String text(int index, boolean center) {
        Object item = adapter.getItem(index);
        String s = item == null ? "" : item.toString();
        boolean labelled = label != null && !label.isEmpty() && (center || !centerLabelOnly);
        return labelled ? s + label : s;
    }

    private boolean step(int delta) {
        int n = count(), next = current + delta;
        if (cyclic) next = Math.floorMod(next, n);
        else if (next < 0 || next >= n) return false;
        current = next;
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < count(); i++) widest = Math.max(widest, centerPaint.measureText(text(i, true)));
        int w = (int) widest + getPaddingLeft() + getPaddingRight() + (int) itemHeight;
        int h = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, linePaint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, linePaint);
        int n = count();
        for (int k = -VISIBLE_ITEMS / 2; k <= VISIBLE_ITEMS / 2 && n > 0; k++) {
            int index = current + k;
            if (cyclic) index = Math.floorMod(index, n);
            else if (index < 0 || index >= n) continue;
            Paint paint = k == 0 ? centerPaint : outerPaint;
            float y = cy + k * itemHeight + dragOffset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text(index, k == 0), cx, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downItem = current;
                dragOffset = 0;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the earlier items to the middle.
                while (dragOffset > itemHeight / 2 && step(-1)) dragOffset -= itemHeight;
                while (dragOffset < -itemHeight / 2 && step(1)) dragOffset += itemHeight;
                dragOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, dragOffset));
                invalidate();
                return true;
            // Unlike the library's WheelView, which keeps flinging with inertia and reports the
            // item once the wheel settles, this stub stops where the finger leaves off and reports
            // on lift, and only when the index differs from the one at touch down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (current != downItem && listener != null) listener.onItemSelected(current);
                return true;
            default:
                return true;
        }
    }
}
