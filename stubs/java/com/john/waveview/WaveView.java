// Stand-in replacement for WaveView (com.john.waveview), written for this project.
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vessel filled to a level: setProgress(0..100) sets the fill height, drawn as two offset waves,
 * the back one in the below colour and the front one in the above colour.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;
    private int aboveColor = 0xFF00AEFF, belowColor = 0x8000AEFF;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setWaveColor(int aboveColor, int belowColor) {
        this.aboveColor = aboveColor;
        this.belowColor = belowColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || progress == 0) return;
        float level = h * (100 - progress) / 100f;
        float amplitude = progress == 100 ? 0 : h / 25f;
        drawWave(canvas, w, h, level, amplitude, (float) Math.PI / 2, belowColor);
        drawWave(canvas, w, h, level, amplitude, 0, aboveColor);
    }

    private void drawWave(Canvas canvas, int w, int h, float level, float amplitude, float phase, int color) {
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, level + amplitude * (float) Math.sin(2 * Math.PI + phase));
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
