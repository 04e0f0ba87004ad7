package com.fentedex.powerclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A round tile background in one colour, with a lighter wave across its lower half. */
public class WavesBackground extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF1E88E5;

    public WavesBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0x33FFFFFF);
        canvas.save();
        canvas.clipRect(0, cy + r / 3, getWidth(), getHeight());
        canvas.drawCircle(cx, cy, r, paint);
        canvas.restore();
    }
}
