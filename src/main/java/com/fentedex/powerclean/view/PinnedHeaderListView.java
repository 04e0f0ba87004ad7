package com.fentedex.powerclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top pinned above the rows, until the
 * next section's header pushes it up. The adapter must be a PinnedSectionedHeaderAdapter. A tap on
 * the pinned header's click sub-view (getClickSubViewResId) goes to the adapter's
 * OnSubViewClickListener, any other tap on it to OnItemClickListener.onSectionClick.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Names the header's clickable sub-view and who hears its clicks; the adapter is its own
     * holder.
     */
    public interface SubViewHolder {
        OnSubViewClickListener getOnSubViewClickListener();

        int getClickSubViewResId();
    }

    public interface PinnedSectionedHeaderAdapter extends SubViewHolder {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        int getPositionInSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    public interface OnSubViewClickListener {
        /**
         * subView is the header's click sub-view, section the pinned header's section.
         */
        void onSubViewClicked(View subView, SubViewHolder holder, int section);
    }

    /**
     * Splits the list's flat clicks into section and item clicks.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            PinnedSectionedHeaderAdapter adapter = (PinnedSectionedHeaderAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            if (adapter.isSectionHeader(rawPosition)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(rawPosition), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    private OnScrollListener scrollListener;
    private View currentHeader;
    private int currentHeaderViewType = -1;
    private int currentSection = -1;
    /** Zero or negative: how far the next header has pushed the pinned one up. */
    private float headerOffset;
    private boolean headerTouched;
    private final Rect subViewRect = new Rect();

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter listAdapter = getAdapter();
        if (!(listAdapter instanceof PinnedSectionedHeaderAdapter) || listAdapter.getCount() == 0
                || visibleItemCount == 0) {
            currentHeader = null;
            headerOffset = 0;
            return;
        }
        PinnedSectionedHeaderAdapter adapter = (PinnedSectionedHeaderAdapter) listAdapter;
        int section = adapter.getSectionForPosition(firstVisibleItem);
        int viewType = adapter.getSectionHeaderViewType(section);
        // The last header is handed back for reuse only when it is of the same type.
        currentHeader = adapter.getSectionHeaderView(section,
                viewType == currentHeaderViewType ? currentHeader : null, this);
        currentHeaderViewType = viewType;
        currentSection = section;
        layoutHeader(currentHeader);

        headerOffset = 0;
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (adapter.isSectionHeader(i)) {
                View next = getChildAt(i - firstVisibleItem);
                float height = currentHeader.getMeasuredHeight();
                if (next != null && next.getTop() < height) {
                    headerOffset = next.getTop() - height;
                }
                break;
            }
        }
        invalidate();
    }

    private void layoutHeader(View header) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentHeader == null) {
            return;
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
        canvas.clipRect(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (currentHeader == null) {
            headerTouched = false;
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX() - getPaddingLeft();
        float y = ev.getY() - getPaddingTop() - headerOffset;
        boolean inHeader = x >= 0 && x < currentHeader.getMeasuredWidth()
                && y >= 0 && y < currentHeader.getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                headerTouched = inHeader;
                break;
            case MotionEvent.ACTION_UP:
                if (headerTouched) {
                    headerTouched = false;
                    if (inHeader) {
                        onHeaderClick((int) x, (int) y);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (headerTouched) {
                    headerTouched = false;
                    return true;
                }
                break;
        }
        return headerTouched || super.dispatchTouchEvent(ev);
    }

    private void onHeaderClick(int x, int y) {
        PinnedSectionedHeaderAdapter adapter = (PinnedSectionedHeaderAdapter) getAdapter();
        View subView = currentHeader.findViewById(adapter.getClickSubViewResId());
        if (subView != null && subView.getVisibility() == View.VISIBLE
                && adapter.getOnSubViewClickListener() != null) {
            // The sub-view's rect in header coordinates.
            subViewRect.set(0, 0, subView.getWidth(), subView.getHeight());
            ((ViewGroup) currentHeader).offsetDescendantRectToMyCoords(subView, subViewRect);
            if (subViewRect.contains(x, y)) {
                adapter.getOnSubViewClickListener().onSubViewClicked(subView, adapter, currentSection);
                return;
            }
        }
        AdapterView.OnItemClickListener listener = getOnItemClickListener();
        if (listener instanceof OnItemClickListener) {
            ((OnItemClickListener) listener).onSectionClick(this, currentHeader, currentSection, 0);
        }
    }
}
