package com.fentedex.powerclean.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the paged screens (app manager, device info). */
public class ApkManagerViewPager extends ViewPager {

    public ApkManagerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
