package com.fentedex.powerclean.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks a number between a minimum and a maximum: the value sits between two divider lines, with
 * the previous and next values above and below it; tapping those steps the value, wrapping round
 * at the ends. Values show with two digits ("05").
 */
public class NumberPickerView extends LinearLayout {

    private int min;
    private int max;
    private int value;
    private final TextView prevText;
    private final TextView currText;
    private final TextView nextText;
    private final View topDivider;
    private final View bottomDivider;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        prevText = addText(context, 16, Color.GRAY);
        topDivider = addDivider(context);
        currText = addText(context, 22, Color.BLACK);
        bottomDivider = addDivider(context);
        nextText = addText(context, 16, Color.GRAY);
        prevText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value - 1);
            }
        });
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });
    }

    private TextView addText(Context context, int sizeSp, int color) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    private View addDivider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.GRAY);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.max(1, getResources().getDisplayMetrics().density)));
        return line;
    }

    public void setData(int min, int max, int value) {
        this.min = min;
        this.max = max;
        setValue(value);
    }

    public void setValue(int newValue) {
        int count = max - min + 1;
        value = min + ((newValue - min) % count + count) % count;
        prevText.setText(format(value == min ? max : value - 1));
        currText.setText(format(value));
        nextText.setText(format(value == max ? min : value + 1));
    }

    public int getValue() {
        return value;
    }

    public String getContentByCurrValue() {
        return format(value);
    }

    public void setDividerColor(int color) {
        topDivider.setBackgroundColor(color);
        bottomDivider.setBackgroundColor(color);
    }

    public void setSelectedTextColor(int color) {
        currText.setTextColor(color);
    }

    private static String format(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
