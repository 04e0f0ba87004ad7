/*
 * Keeps one process-wide Typeface loaded from assets. init must run first, getTypeface throws
 * IllegalStateException until then, and later init calls are ignored.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypefaceHolder {

	private static Typeface typeface;

	public static  Typeface getTypeface(){
		if (typeface != null)
		{
			return typeface;
		}
		else
		{
			throw new IllegalStateException();
		}

	}

	public static void init(AssetManager assets, String path)
	{
		if (typeface == null)
		{
			typeface = Typeface.createFromAsset(assets, path);
		}
	}
}
