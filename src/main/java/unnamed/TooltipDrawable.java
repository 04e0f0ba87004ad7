/*
 * Draws a tooltip bubble: a rounded rectangle filled with the builder's background colour, with an
 * optional triangular arrow on one side pointing toward an anchor. setAnchor stores the geometry
 * and rebuilds the path only when something changed and the bounds are already set, and
 * onBoundsChange rebuilds the path from the new bounds. updatePath first gives up the arrow's
 * height on the side chosen by gravity. With no anchor or gravity it adds a plain rounded
 * rectangle. Otherwise buildArrowPath traces the outline clockwise and inserts the arrow into the
 * one edge that matches gravity. Arrow coordinates are added to the shrunk rectangle's left or top
 * when the path is drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.fentedex.powerclean.view.Tooltip;

public class TooltipDrawable
        extends Drawable {
    /**
     * Null when the builder's background colour is 0, in which case draw fills nothing.
     */
    private final Paint fillPaint;
    private final Paint strokePaint;
    private final float radius;
    private final RectF rect;
    private final Path path;

    /**
     * Copied when set, so later changes to the caller's Point do not move the arrow.
     */
    private Point anchorPoint;
    private Integer gravity;
    private int anchorLeft;
    private int anchorTop;
    private int anchorRight;
    private int anchorBottom;
    private int arrowHeight;
    private int arrowHalfWidth;

    /**
     * Scratch point reused by every path build; fitArrowPoint overwrites it from anchorPoint each
     * time.
     */
    private final Point arrowPoint = new Point();
    private final Rect tmpRect = new Rect();

    public TooltipDrawable(Tooltip.Builder builder) {
        this.radius = builder.cornerRadius;
        int fillColor = builder.backgroundColor;
        this.rect = new RectF();
        if (fillColor != 0) {
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.fillPaint.setColor(fillColor);
            this.fillPaint.setStyle(Paint.Style.FILL);
        } else {
            this.fillPaint = null;
        }
        this.strokePaint = null;
        this.path = new Path();
    }

    public void draw(Canvas canvas) {
        if (this.fillPaint != null) {
            canvas.drawPath(this.path, this.fillPaint);
        }
        if (this.strokePaint != null) {
            canvas.drawPath(this.path, this.strokePaint);
        }
    }

    public void setAnchor(Integer gravity, int anchorLeft, int anchorTop, int anchorRight, int anchorBottom, int arrowWidth, int arrowHeight, Point anchorPoint) {
        // Returns early when nothing changed. The width is compared after halving, so widths 8 and
        // 9 both give a half width of 4 and count as equal.
        if ((gravity == this.gravity) && (anchorLeft == this.anchorLeft) && (anchorTop == this.anchorTop) && (anchorRight == this.anchorRight) && (anchorBottom == this.anchorBottom) &&
                (arrowHeight == this.arrowHeight) && ((arrowWidth / 2) == this.arrowHalfWidth) && (objectsEqual(this.anchorPoint, anchorPoint))) {
            return;
        }
        this.gravity = gravity;
        this.anchorLeft = anchorLeft;
        this.anchorTop = anchorTop;
        this.anchorRight = anchorRight;
        this.anchorBottom = anchorBottom;
        this.arrowHeight = arrowHeight;
        this.arrowHalfWidth = (arrowWidth / 2);
        if (anchorPoint != null) {
            this.anchorPoint = new Point(anchorPoint);
        } else {
            this.anchorPoint = null;
        }
        // Empty bounds mean the drawable has not been sized yet; onBoundsChange builds the path
        // once bounds arrive.
        if (!getBounds().isEmpty()) {
            updatePath(getBounds());
            invalidateSelf();
        }
    }

    void updatePath(Rect bounds) {
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // leave room for the arrow on the side facing the anchor
        switch (this.gravity == null ? 0 : this.gravity) {
            // For example, with bounds.top 0 and arrowHeight 10, the body starts at 10 and the
            // arrow tip is later drawn at bounds.top 0, inside the reserved strip.
            case 80:
                top += this.arrowHeight;
                break;
            case 48:
                bottom -= this.arrowHeight;
                break;
            case 5:
                left += this.arrowHeight;
                break;
            case 3:
                right -= this.arrowHeight;
        }
        // These inner values mark where the corner curves begin; fitArrowPoint keeps the arrow's
        // base between them so it does not cut into a corner.
        float bottomInner = bottom - this.radius;
        float rightInner = right - this.radius;
        float topInner = top + this.radius;
        float leftInner = left + this.radius;
        // Without an anchor or a gravity there is no arrow, only a rounded rectangle over the
        // shrunk bounds.
        if ((this.anchorPoint == null) || (this.gravity == null)) {
            this.rect.set(left, top, right, bottom);
            this.path.reset();
            this.path.addRoundRect(this.rect, this.radius, this.radius, Path.Direction.CW);
            return;
        }
        buildArrowPath(bounds, left, top, right, bottom, bottomInner, rightInner, topInner, leftInner);
    }

    private void buildArrowPath(Rect bounds, int left, int top, int right, int bottom, float bottomInner, float rightInner, float topInner, float leftInner) {
        boolean arrowFits = fitArrowPoint(left, top, right, bottom, bottomInner, rightInner, topInner, leftInner, this.arrowPoint, this.anchorPoint, this.gravity, this.arrowHalfWidth);

        // The clamp runs even when arrowFits is false. In that case no arrow is drawn, but the
        // scratch point is still kept inside the edges.
        clampPoint(left, top, right, bottom, this.arrowPoint);

        this.path.reset();
        // The outline starts just right of the top-left corner and runs clockwise through the top,
        // right, bottom and left edges. Each corner is a quadratic curve whose control point is
        // the corner itself.
        this.path.moveTo(left + this.radius, top);
        // The arrow sits on the top edge with its tip at bounds.top. For example, left 0,
        // arrowPoint.x 50 and halfWidth 8 give a base from 42 to 58 on top and a tip at x 50.
        if ((arrowFits) && (this.gravity == 80)) {
            this.path.lineTo(left + this.arrowPoint.x - this.arrowHalfWidth, top);
            this.path.lineTo(left + this.arrowPoint.x, bounds.top);
            this.path.lineTo(left + this.arrowPoint.x + this.arrowHalfWidth, top);
        }
        this.path.lineTo(right - this.radius, top);
        this.path.quadTo(right, top, right, top + this.radius);
        // The arrow sits on the right edge with its tip at bounds.right, centred on top plus
        // arrowPoint.y.
        if ((arrowFits) && (this.gravity == 3)) {
            this.path.lineTo(right, top + this.arrowPoint.y - this.arrowHalfWidth);
            this.path.lineTo(bounds.right, top + this.arrowPoint.y);
            this.path.lineTo(right, top + this.arrowPoint.y + this.arrowHalfWidth);
        }
        this.path.lineTo(right, bottom - this.radius);
        this.path.quadTo(right, bottom, right - this.radius, bottom);
        // The arrow sits on the bottom edge with its tip at bounds.bottom. The base is visited
        // right to left because the path is running leftward here.
        if ((arrowFits) && (this.gravity == 48)) {
            this.path.lineTo(left + this.arrowPoint.x + this.arrowHalfWidth, bottom);
            this.path.lineTo(left + this.arrowPoint.x, bounds.bottom);
            this.path.lineTo(left + this.arrowPoint.x - this.arrowHalfWidth, bottom);
        }
        this.path.lineTo(left + this.radius, bottom);
        this.path.quadTo(left, bottom, left, bottom - this.radius);
        // The arrow sits on the left edge with its tip at bounds.left. The base is visited bottom
        // to top because the path is running upward here.
        if ((arrowFits) && (this.gravity == 5)) {
            this.path.lineTo(left, top + this.arrowPoint.y + this.arrowHalfWidth);
            this.path.lineTo(bounds.left, top + this.arrowPoint.y);
            this.path.lineTo(left, top + this.arrowPoint.y - this.arrowHalfWidth);
        }
        this.path.lineTo(left, top + this.radius);
        this.path.quadTo(left, top, left + this.radius, top);
    }

    // Copies the anchor into the arrow point and keeps the arrow clear of the rounded corners;
    // returns false when the anchor lies outside the bubble's side.
    private static boolean fitArrowPoint(int left, int top, int right, int bottom, float bottomInner, float rightInner, float topInner, float leftInner, Point arrow, Point anchor, Integer gravity, int halfWidth) {
        arrow.set(anchor.x, anchor.y);
        // Gravities 5 and 3 put the arrow on a vertical edge, so only y is adjusted. Every other
        // gravity adjusts only x.
        if ((gravity.intValue() == 5) || (gravity.intValue() == 3)) {
            if ((arrow.y < top) || (arrow.y > bottom)) {
                return false;
            }
            // For example, with top 0, bottom 100 and radius 10, bottomInner is 90. With halfWidth
            // 8 and y 88, the sum 96 exceeds 90, so y becomes 82 and the base spans 74 to 90.
            if (arrow.y + top + halfWidth > bottomInner) {
                arrow.y = ((int) (bottomInner - halfWidth - top));
            } else if (arrow.y + top - halfWidth < topInner) {
                arrow.y = ((int) (topInner + halfWidth - top));
            }
            return true;
        }
        if ((arrow.x < left) || (arrow.x > right) || (arrow.x < left) || (arrow.x > right)) {
            return false;
        }
        // The same fitting as above, done along x: the arrow's base is pushed back from whichever
        // side's inner corner edge it would cross.
        if (arrow.x + left + halfWidth > rightInner) {
            arrow.x = ((int) (rightInner - halfWidth - left));
        } else if (arrow.x + left - halfWidth < leftInner) {
            arrow.x = ((int) (leftInner + halfWidth - left));
        }
        return true;
    }

    /**
     * Pulls each coordinate that lies outside the rectangle back onto the nearest edge;
     * coordinates already inside are unchanged.
     */
    private static void clampPoint(int left, int top, int right, int bottom, Point point) {
        if (point.y < top) {
            point.y = top;
        } else if (point.y > bottom) {
            point.y = bottom;
        }
        if (point.x < left) {
            point.x = left;
        }
        if (point.x > right) {
            point.x = right;
        }
    }

    /**
     * Bounds can change without setAnchor being called, so the path is rebuilt here from the new
     * bounds.
     */
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    /**
     * Applies alpha to whichever paints exist; setColorFilter below ignores its argument.
     */
    public void setAlpha(int alpha) {
        if (this.fillPaint != null) {
            this.fillPaint.setAlpha(alpha);
        }
        if (this.strokePaint != null) {
            this.strokePaint.setAlpha(alpha);
        }
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        return -3;
    }

    /**
     * Null-safe equality used to compare anchor points: two nulls count as equal, and one null
     * against a point does not.
     */
    static boolean objectsEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
