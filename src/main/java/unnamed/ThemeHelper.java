/*
 * Maps a stored theme index to colours, drawables and activity styles, and tints the status bar.
 * The index is kept as a string under "theme" in the global settings preferences: 0 through 4 each
 * pick a specific look, and any other value falls to purple. getThemColor, getRadiusThemDrawable,
 * getMainPageThemDrawable and setThemStyle also run a one-time migration. When "theme" exists but
 * "update_theme" does not, they set the flag and shift stored indices 1 to 4 up by one. Whichever
 * of them runs first performs the migration, and the rest then see the new numbering. The colour
 * helpers blend two colours channel by channel.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

public class ThemeHelper
{


	
	/**
	 * Blends the black colour resource at weight 0.2 over the full-strength theme colour; where
	 * the other channel is 0, a theme channel of 200 becomes 200 * 0.8 = 160.
	 */
	public static int getStatusBarColor(ApplicationEx ex)
	{
		return multipleColor(getThemColor(), 1f, ex.getResources().getColor(R.color.black), 0.2f);
	}

	/**
	 * Composites otherColor at weight otherRate over color at weight r, per channel. rate is the
	 * combined weight, and each output is (other * otherRate + own * r * (1 - otherRate)) / rate.
	 * With r = 1, rate is always 1, so the result is a plain linear mix. Input alpha is ignored
	 * and the result is opaque. If r and otherRate are both 0, rate is 0, each float division
	 * gives NaN, and the int cast turns that into 0.
	 */
	public static int multipleColor(int color, float r, int otherColor, float otherRate)
	{
		float R = ((color >> 16) & 0xff) * r;
		float rate = otherRate + (r - otherRate * r);
		float G = ((color >> 8) & 0xff) * r;
		float B = ((color) & 0xff) * r;
		return Color.argb(255, (int) (((((otherColor >> 16) & 0xff) * otherRate + R - (R * otherRate)) / rate)),
				(int) (((((otherColor >> 8) & 0xff) * otherRate + G - (G * otherRate)) / rate)),
				(int) (((((otherColor) & 0xff) * otherRate + B - (B * otherRate)) / rate)));
	}

	/**
	 * Same blend as the opaque overload, but the caller's alpha is put on the result instead of
	 * 255.
	 */
	public static int multipleColor(int color, float r, int otherColor, float otherRate, int alpha)
	{
		float R = ((color >> 16) & 0xff) * r;
		float rate = otherRate + (r - otherRate * r);
		float G = ((color >> 8) & 0xff) * r;
		float B = ((color) & 0xff) * r;
		return Color.argb(alpha, (int) (((((otherColor >> 16) & 0xff) * otherRate + R - (R * otherRate)) / rate)),
				(int) (((((otherColor >> 8) & 0xff) * otherRate + G - (G * otherRate)) / rate)),
				(int) (((((otherColor) & 0xff) * otherRate + B - (B * otherRate)) / rate)));
	}

	/**
	 * Resolves the theme index to a colour resource. The parse runs before the try, so a
	 * non-numeric stored value throws out of this method, while a failure inside the try returns
	 * theme_color.
	 */
	public static int getThemColor()
	{
		ApplicationEx instance = ApplicationEx.getInstance();
		Context applicationContext = instance.getApplicationContext();
		final SharedPreferences setting = instance.getGlobalSettingPreference();
		// A missing key reads as "0".
		final int theme = Integer.parseInt(setting.getString("theme", "0"));
		try
		{
			// Migration branch: the flag is committed first, then an index from 1 to 4 is
			// rewritten one higher and the colour for the new index is returned. So an old 1
			// yields myBlue1, which the normal branch also gives for 2.
			if (setting.contains("theme") && !setting.contains("update_theme"))
			{
				setting.edit().putBoolean("update_theme", true).commit();
				if (theme == 0)
				{
					setting.edit().putString("theme", "0").commit();
					return applicationContext.getResources().getColor(R.color.theme_color);
				}
				else if (theme == 1)
				{
					setting.edit().putString("theme", "2").commit();
					return applicationContext.getResources().getColor(R.color.myBlue1);
				}
				else if (theme == 2)
				{
					setting.edit().putString("theme", "3").commit();
					return applicationContext.getResources().getColor(R.color.myGray1);
				}
				else if (theme == 3)
				{
					setting.edit().putString("theme", "4").commit();
					return applicationContext.getResources().getColor(R.color.myPink);
				}
				else if (theme == 4)
				{
					setting.edit().putString("theme", "5").commit();
					return applicationContext.getResources().getColor(R.color.myPurple1);
				}
				else
				{
					// An index above 4 or below 0 is left as stored.
					return applicationContext.getResources().getColor(R.color.myPurple1);
				}
			}
			else
			{
				// Normal branch, taken once update_theme exists or when theme was never stored.
				if (theme == 0)
					return applicationContext.getResources().getColor(R.color.theme_color);
				else if (theme == 1)
					return applicationContext.getResources().getColor(R.color.mySteelBlue);
				else if (theme == 2)
					return applicationContext.getResources().getColor(R.color.myBlue1);
				else if (theme == 3)
					return applicationContext.getResources().getColor(R.color.myGray1);
				else if (theme == 4)
					return applicationContext.getResources().getColor(R.color.myPink);
				else
					return applicationContext.getResources().getColor(R.color.myPurple1);
			}
		} catch (Exception e)
		{
			return applicationContext.getResources().getColor(R.color.theme_color);
		}
	}

	/**
	 * Rounded-rectangle drawable for the current theme, using the same migration and index shift
	 * as getThemColor; an old 1 returns rect_blue, matching the new 2.
	 */
	public static Drawable getRadiusThemDrawable(Context context)
	{
		final SharedPreferences setting = ApplicationEx.getInstance().getGlobalSettingPreference();
		final int theme = Integer.parseInt(setting.getString("theme", "0"));

		{

			if (setting.contains("theme") && !setting.contains("update_theme"))
			{
				setting.edit().putBoolean("update_theme", true).commit();
				if(theme==0)
				{
					setting.edit().putString("theme", "0").commit();
					return context.getResources().getDrawable(R.drawable.rect_royalblue);
				}else if(theme==1)
				{
					setting.edit().putString("theme", "2").commit();
					return context.getResources().getDrawable(R.drawable.rect_blue);
				}else if(theme==2)
				{
					setting.edit().putString("theme", "3").commit();
					return context.getResources().getDrawable(R.drawable.rect_gray);
				}else if(theme==3)
				{
					setting.edit().putString("theme", "4").commit();
					return context.getResources().getDrawable(R.drawable.rect_pink);
				}else if(theme==4)
				{
					setting.edit().putString("theme", "5").commit();
					return context.getResources().getDrawable(R.drawable.rect_purple);
				}else {
					return context.getResources().getDrawable(R.drawable.rect_purple);
				}
			}else
			{

				if(theme==0)
				{
					return context.getResources().getDrawable(R.drawable.rect_royalblue);
				}else if(theme==1)
				{
					return context.getResources().getDrawable(R.drawable.rect_steelblue);
				}else if(theme==2)
				{
					return context.getResources().getDrawable(R.drawable.rect_blue);
				}else if(theme==3)
				{
					return context.getResources().getDrawable(R.drawable.rect_gray);
				}else if(theme==4)
				{
					return context.getResources().getDrawable(R.drawable.rect_pink);
				}else
				{
					return context.getResources().getDrawable(R.drawable.rect_purple);
				}
			}
		}

	}

	/**
	 * Main page background drawable, using the same migration and index mapping as
	 * getRadiusThemDrawable.
	 */
	public static Drawable getMainPageThemDrawable(Context context)
	{
		final SharedPreferences setting = ApplicationEx.getInstance().getGlobalSettingPreference();
		final int theme = Integer.parseInt(setting.getString("theme", "0"));


		if (setting.contains("theme") && !setting.contains("update_theme"))
		{
			setting.edit().putBoolean("update_theme", true).commit();
			if(theme==0)
			{
				setting.edit().putString("theme", "0").commit();
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_royalblue);
			}else if(theme==1)
			{
				setting.edit().putString("theme", "2").commit();
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_blue);
			}else if(theme==2)
			{
				setting.edit().putString("theme", "3").commit();
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_gray);
			}else if(theme==3)
			{
				setting.edit().putString("theme", "4").commit();
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_pink);
			}else if(theme==4)
			{
				setting.edit().putString("theme", "5").commit();
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_purple);
			}else {
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_purple);
			}
		}else
		{

			if(theme==0)
			{
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_royalblue);
			}else if(theme==1)
			{
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_steelblue);
			}else if(theme==2)
			{
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_blue);
			}else if(theme==3)
			{
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_gray);
			}else if(theme==4)
			{
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_pink);
			}else
			{
				return context.getResources().getDrawable(R.drawable.background_mainpage_textview_rectangle_purple);
			}
		}
	}

	/**
	 * Picks a rounded drawable by index without the migration step, so if it runs before any
	 * migrating method it reads the stored value in the old numbering.
	 */
	public static Drawable getMainPageThemDrawableRadius(Context context)
	{
		final SharedPreferences setting = ApplicationEx.getInstance().getGlobalSettingPreference();
		final int theme = Integer.parseInt(setting.getString("theme", "0"));

		{
			if(theme==0)
			{
				return context.getResources().getDrawable(R.drawable.shape_rectangle38_theme);
			}else if(theme==1)
			{
				return context.getResources().getDrawable(R.drawable.shape_rectangle38_steelblue);
			}else if(theme==2)
			{
				return context.getResources().getDrawable(R.drawable.shape_rectangle38_blue);
			}else if(theme==3)
			{
				return context.getResources().getDrawable(R.drawable.shape_rectangle38_gray);
			}else if(theme==4)
			{
				return context.getResources().getDrawable(R.drawable.shape_rectangle38_pink);
			}else
			{
				return context.getResources().getDrawable(R.drawable.shape_rectangle38_purple);
			}
		}
	}

	/**
	 * Applies the activity style for the theme index; call it before the activity inflates its
	 * views, since setTheme only affects views created afterwards. In the migration branch,
	 * indices 1 to 4 get the style of the next index and are rewritten one higher, and
	 * update_theme is committed last.
	 */
	public static void setThemStyle(Context context)
	{
		final SharedPreferences setting = ApplicationEx.getInstance().getGlobalSettingPreference();
		if (setting.contains("theme") && !setting.contains("update_theme"))
		{
			final int theme = Integer.parseInt(setting.getString("theme", "0"));
			if (theme == 0)
			{
				context.setTheme(R.style.AppTheme_RoyalBlue);
				setting.edit().putString("theme", "0").commit();
			}
			else if (theme == 1)
			{
				context.setTheme(R.style.AppTheme_Blue);
				setting.edit().putString("theme", "2").commit();
			}
			else if (theme == 2)
			{
				context.setTheme(R.style.AppTheme_Gray);
				setting.edit().putString("theme", "3").commit();
			}
			else if (theme == 3)
			{
				context.setTheme(R.style.AppTheme_Pink);
				setting.edit().putString("theme", "4").commit();
			}
			else if (theme == 4)
			{
				context.setTheme(R.style.AppTheme_Purple);
				setting.edit().putString("theme", "5").commit();
			}
			setting.edit().putBoolean("update_theme", true).commit();
		}
		else
		{
			final int theme = Integer.parseInt(setting.getString("theme", "0"));
			if (theme == 0)
				context.setTheme(R.style.AppTheme_RoyalBlue);
			else if (theme == 1)
				context.setTheme(R.style.AppTheme_SteelBlue);
			else if (theme == 2)
				context.setTheme(R.style.AppTheme_Blue);
			else if (theme == 3)
				context.setTheme(R.style.AppTheme_Gray);
			else if (theme == 4)
				context.setTheme(R.style.AppTheme_Pink);
			else
				context.setTheme(R.style.AppTheme_Purple);
		}
	}

	/**
	 * Colours the status bar on API 21 and up and does nothing below that. Clearing translucent
	 * status and adding the system-bar-backgrounds flag lets setStatusBarColor take effect. mType
	 * 0 uses the darkened theme colour, 1 uses theme_color, 3 uses torch_title_color, and any
	 * other value, 2 included, gives a transparent bar.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setTitleColor(Activity activity, int mType)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			final Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (mType == 0)
			{
				// Casts the Application to ApplicationEx, so the activity must belong to that
				// application class.
				window.setStatusBarColor(getStatusBarColor((ApplicationEx) activity.getApplication()));
			}
			else if (mType == 1)
			{
				window.setStatusBarColor(activity.getResources().getColor(R.color.theme_color));
			}
			else if (mType == 3)
			{
				window.setStatusBarColor(activity.getResources().getColor(R.color.torch_title_color));
			}
			else
			{
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Keeps only the RGB bits and returns them fully opaque: 0x80112233 becomes 0xFF112233.
	 */
	public static int getEliminateAlphaColor(int color)
	{
		int red = (color & 0xFF0000) >> 16;
		int green = (color & 0xFF00) >> 8;
		int blue = (color & 0xFF);
		return Color.rgb(red, green, blue);
	}

	/**
	 * Shorthand for mType 0, the darkened theme colour.
	 */
	public static void setTitleColor(Activity a)
	{
		setTitleColor(a, 0);
	}
}
