package com.fentedex.powerclean.locker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of dots (3 x 3 unless set otherwise) joined by dragging a finger. The pattern's string
 * form has one character per dot, '0' + row * 3 + column, as PatternStringConverter reads it.
 * When the finger lifts, the listener gets the dots drawn.
 */
public class PatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    /** One dot of the grid. */
    public static class Cell {
        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = 3;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode = false;
    private OnPatternListener listener;
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public PatternView(Context context) {
        super(context);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** In stealth mode the path is not drawn. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public String getPatternString() {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append((char) ('0' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** Clears the pattern after delayMillis, leaving it on show until then. */
    public void clearPattern(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                return true;
        }
        return false;
    }

    /** Adds the dot under (x, y) when the point lies within a third of a cell of its centre. */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / (float) size;
        float cellHeight = getHeight() / (float) size;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row >= size || column < 0 || column >= size) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) / 3;
        Cell cell = Cell.of(row, column);
        if (dx * dx + dy * dy <= radius * radius && !pattern.contains(cell)) {
            pattern.add(cell);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) size;
        float cellHeight = getHeight() / (float) size;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        int pathColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
        paint.setStrokeWidth(radius / 2);
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                boolean on = !inStealthMode && pattern.contains(Cell.of(row, column));
                paint.setColor(on ? pathColor : Color.LTGRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
        if (inStealthMode) {
            return;
        }
        paint.setColor(pathColor);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cellWidth, (a.row + 0.5f) * cellHeight,
                    (b.column + 0.5f) * cellWidth, (b.row + 0.5f) * cellHeight, paint);
        }
    }
}
