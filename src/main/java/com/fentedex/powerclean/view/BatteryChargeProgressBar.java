package com.fentedex.powerclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn as an outline filled up to the charge level (0 to 100). While charging is
 * started, a lighter band climbs from the fill's top to the battery's top again and again.
 */
public class BatteryChargeProgressBar extends View {

    private static final long FRAME_DELAY = 50;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private boolean started;
    private int chargeStep;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            chargeStep = (chargeStep + 1) % 20;
            invalidate();
            if (started) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public BatteryChargeProgressBar(Context context) {
        this(context, null);
    }

    public BatteryChargeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        outlinePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        chargePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void startCharging() {
        if (!started) {
            started = true;
            post(frame);
        }
    }

    public void stopCharging() {
        started = false;
        removeCallbacks(frame);
        invalidate();
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = outlinePaint.getStrokeWidth();
        float width = getWidth();
        float height = getHeight();
        float capHeight = height / 12;
        rect.set(width / 3, 0, width * 2 / 3, capHeight);
        canvas.drawRect(rect, fillPaint);
        float body = height - capHeight;
        float top = capHeight + body * (100 - progress) / 100f;
        rect.set(stroke, top, width - stroke, height - stroke);
        canvas.drawRect(rect, fillPaint);
        if (started) {
            float band = body / 20;
            float bandTop = top - (top - capHeight) * chargeStep / 20f;
            rect.set(stroke, Math.max(capHeight, bandTop - band), width - stroke, bandTop);
            canvas.drawRect(rect, chargePaint);
        }
        rect.set(stroke / 2, capHeight, width - stroke / 2, height - stroke / 2);
        canvas.drawRect(rect, outlinePaint);
    }
}
