package com.fentedex.powerclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout drawn as a rounded white bubble whose arrow sits on one side, at a given
 * distance along that side.
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum ArrowSide { LEFT, TOP, RIGHT, BOTTOM }

    private static final float ARROW = 24f;
    private static final float RADIUS = 16f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ArrowSide side = ArrowSide.BOTTOM;
    private int offset;

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        setWillNotDraw(false);
        setPadding((int) ARROW, (int) ARROW, (int) ARROW, (int) ARROW);
    }

    public void setBubbleParams(ArrowSide side, int offset) {
        this.side = side;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(side == ArrowSide.LEFT ? ARROW : 0, side == ArrowSide.TOP ? ARROW : 0,
                side == ArrowSide.RIGHT ? w - ARROW : w, side == ArrowSide.BOTTOM ? h - ARROW : h);
        path.reset();
        path.addRoundRect(body, RADIUS, RADIUS, Path.Direction.CW);
        switch (side) {
            case BOTTOM:
                path.moveTo(offset - ARROW / 2, body.bottom);
                path.lineTo(offset, h);
                path.lineTo(offset + ARROW / 2, body.bottom);
                break;
            case TOP:
                path.moveTo(offset - ARROW / 2, body.top);
                path.lineTo(offset, 0);
                path.lineTo(offset + ARROW / 2, body.top);
                break;
            case LEFT:
                path.moveTo(body.left, offset - ARROW / 2);
                path.lineTo(0, offset);
                path.lineTo(body.left, offset + ARROW / 2);
                break;
            case RIGHT:
                path.moveTo(body.right, offset - ARROW / 2);
                path.lineTo(w, offset);
                path.lineTo(body.right, offset + ARROW / 2);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
