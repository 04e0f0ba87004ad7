package com.fentedex.powerclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that holds one content view (addBackgroundView). Dragging the content sideways
 * moves it; let go past a third of the row's width (80dp while the row has no width) and the
 * row reports onDelete, otherwise it slides back. A tap reports onClick.
 */
public class SwipeLayout extends FrameLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;

    private View content;
    private OnSlideListener listener;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addBackgroundView(View view) {
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                    }
                }
                if (dragging && content != null) {
                    content.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (content != null) {
                    content.setTranslationX(0);
                }
                if (listener != null) {
                    if (dragging && Math.abs(dx) > deleteDistance()) {
                        listener.onDelete(this);
                    } else if (!dragging) {
                        listener.onClick(this);
                    } else {
                        listener.onSlide(this, SLIDE_STATUS_OFF);
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationX(0);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private float deleteDistance() {
        return getWidth() > 0 ? getWidth() / 3f : 80 * getResources().getDisplayMetrics().density;
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);

        void onClick(View view);

        void onDelete(View view);
    }
}
