/*
 * Restyles the category header each time Android binds its view: the background is cleared, and
 * when the bound view is a TextView it gets a light bold typeface, wrap-content width, a
 * dimension-resource height, 16dp side padding, 14sp text and a light text color.
 */
package com.fentedex.powerclean.view.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import unnamed.DisplayUtils;

public class LionShoutPreferenceCategory extends PreferenceCategory {

	public LionShoutPreferenceCategory(Context context) {
		super(context);
	}

	public LionShoutPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LionShoutPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The background is cleared for every bound view, including one that is not a TextView.
		view.setBackgroundResource(R.color.transparent);
		if (view instanceof TextView) {
			TextView titleText = (TextView) view;
			ViewGroup.LayoutParams lp = titleText.getLayoutParams();
			try {
				// If loading the typeface throws, the exception is swallowed and the view keeps
				// its current typeface, so the remaining styling still runs.
				Typeface font = Typeface.createFromAsset(getContext().getAssets(), "sans-serif-light");
				titleText.setTypeface(font, Typeface.BOLD);
			} catch (Exception e) {
			}
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = (int) getContext().getResources().getDimension(R.dimen.category_height);
			titleText.setPadding(DisplayUtils.dpToPx(getContext(), 16), 0, DisplayUtils.dpToPx(getContext(), 16), 0);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			titleText.setTextColor(getContext().getResources().getColor(R.color.text_light_color));
			// The layout params are set back on the view so that the new width and height take
			// effect.
			titleText.setLayoutParams(lp);
		}
	}

}
