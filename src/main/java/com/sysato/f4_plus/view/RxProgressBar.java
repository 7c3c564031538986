/*
 * Draws a rounded grey track across the whole view and, when there is progress to show, a second
 * rounded bar of the same height from the left edge. The setters and reset only store a value and
 * call invalidate, so the next onDraw redraws from the current fields.
 */
package com.sysato.f4_plus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled in proportion to progress / maxProgress, capped at full.
 */
public class RxProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float maxProgress = 100;
    private float progress;

    public RxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives both bars fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (maxProgress > 0 && progress > 0) {
            // The fill width is the view width times the ratio, capped at 1. With width 300, max
            // 100 and progress 40 the bar ends at 120, while progress 250 still ends at 300. The
            // guard above skips zero or negative progress and a non-positive max.
            rect.right = getWidth() * Math.min(progress / maxProgress, 1f);
            paint.setColor(Color.parseColor("#00afff"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
