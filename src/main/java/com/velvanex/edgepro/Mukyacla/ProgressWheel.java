package com.velvanex.edgepro.Mukyacla;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvanex.edgepro.R;

/**
 * A grey ring with a coloured arc over it. The arc starts at the top and runs clockwise for the
 * current progress, which is kept in degrees from 0 to 360.
 */
public class ProgressWheel extends View {
    private int progress = 0;
    private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(context.getResources().getColor(R.color.inactive));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(context.getResources().getColor(R.color.dot_light_screen2));
    }

    /**
     * Adds degrees to the progress, kept within 0..360, and redraws.
     */
    public void incrementProgress(int degrees) {
        progress = Math.max(0, Math.min(360, progress + degrees));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        int size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the diameter and is drawn fully inside the view.
        float stroke = size / 10f;
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        float x = left + (width - size) / 2f + stroke / 2f;
        float y = top + (height - size) / 2f + stroke / 2f;
        bounds.set(x, y, x + size - stroke, y + size - stroke);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (progress > 0) {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
