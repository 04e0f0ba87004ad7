package com.fentedex.powerclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The device page's tab titles: its TextView children are the tabs. A tap on one asks the
 * listener to show that page; a line under the titles follows the pager as it scrolls.
 */
public class DeviceInfoIndicator extends LinearLayout {

    public interface OnClickTextListener {
        void changeViewPager(int position);
    }

    private final Paint paint = new Paint();
    private OnClickTextListener listener;
    private float offset;

    public DeviceInfoIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xFFFFFFFF);
    }

    public void setOnClickTextListener(OnClickTextListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceInfoIndicator.this.listener != null) {
                        DeviceInfoIndicator.this.listener.changeViewPager(position);
                    }
                }
            });
        }
        setTextColor(0);
    }

    /** Moves the line to the page at position plus the scrolled fraction of the next one. */
    public void setIndext(int position, float positionOffset) {
        offset = position + positionOffset;
        invalidate();
    }

    /** Highlights the title of the selected page. */
    public void setTextColor(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFFFFFFFF : 0x99FFFFFF);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() > 0) {
            float width = getWidth() / (float) getChildCount();
            canvas.drawRect(offset * width, getHeight() - 6, (offset + 1) * width, getHeight(), paint);
        }
    }
}
