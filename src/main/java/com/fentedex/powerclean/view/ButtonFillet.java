package com.fentedex.powerclean.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.fentedex.powerclean.R;

/**
 * A button drawn as a rounded, filled box with its text centred. The fill starts as the colour of
 * the layout's background (theme_color if it gives none), and setBackgroundColor changes the fill
 * while keeping the rounded corners.
 */
public class ButtonFillet extends CustomTextView {

    private static final float CORNER_DP = 4f;

    private GradientDrawable fill;

    public ButtonFillet(Context context) {
        this(context, null);
    }

    public ButtonFillet(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        int color = background instanceof ColorDrawable
                ? ((ColorDrawable) background).getColor() : getResources().getColor(R.color.theme_color);
        fill = new GradientDrawable();
        fill.setCornerRadius(CORNER_DP * getResources().getDisplayMetrics().density);
        fill.setColor(color);
        setBackground(fill);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        fill.setColor(color);
        invalidate();
    }
}
