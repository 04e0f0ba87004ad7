package com.fentedex.util.fontIcon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import unnamed.TypefaceHolder;

/**
 * Draws one glyph of the icon font (assets/fonts/icons.ttf), centred in its bounds. The glyph,
 * its colour and size come from a res/xml/font_iconNN file:
 * {@code <font-icon android:text="&#x25BC;" android:textColor="#FF424242" android:textSize="24dp"/>}.
 */
public class FontIconDrawable extends Drawable {

    /** Icon font asset, loaded once into TypefaceHolder. */
    private static final String FONT_PATH = "fonts/icons.ttf";

    private static final int[] ATTRS = {
            android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect glyphBounds = new Rect();
    private String text = "";
    private int size;

    public FontIconDrawable() {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reads the font-icon resource xmlId into a new drawable.
     */
    public static FontIconDrawable inflate(Context context, int xmlId) {
        TypefaceHolder.init(context.getAssets(), FONT_PATH);
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(xmlId);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            FontIconDrawable drawable = new FontIconDrawable();
            drawable.inflate(res, parser, Xml.asAttributeSet(parser));
            return drawable;
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad font icon resource " + xmlId, e);
        } finally {
            parser.close();
        }
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) {
        // The indexes follow ATTRS, which obtainAttributes needs in ascending attribute order.
        TypedArray a = r.obtainAttributes(attrs, ATTRS);
        setTextSize(a.getDimensionPixelSize(0, 0));
        ColorStateList colors = a.getColorStateList(1);
        if (colors != null) {
            setTextColor(colors.getDefaultColor());
        }
        CharSequence glyph = a.getText(2);
        text = glyph != null ? glyph.toString() : "";
        a.recycle();
        paint.setTypeface(TypefaceHolder.getTypeface());
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * Size in pixels; it is also the drawable's intrinsic width and height.
     */
    public void setTextSize(float size) {
        this.size = (int) size;
        paint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.getTextBounds(text, 0, text.length(), glyphBounds);
        // Centre the glyph's own box vertically, not the font's line box.
        float y = bounds.exactCenterY() - glyphBounds.exactCenterY();
        canvas.drawText(text, bounds.exactCenterX(), y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
