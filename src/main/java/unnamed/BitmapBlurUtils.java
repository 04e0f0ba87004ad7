/*
 * Blurs a bitmap with the platform RenderScript blur intrinsic and returns its right-hand 70
 * percent, and separately pads a bitmap with a solid-colour border. The crop uses integer
 * arithmetic, so a 200x100 input yields a 140x100 result starting at x = 60.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 位图处理工具类
 */
public class BitmapBlurUtils {

    /**
     * 模糊处理
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap mBitmapSmall) {

        // A factor of 1.0 keeps the size, so a 200x100 input stays 200x100.
        mBitmapSmall = Bitmap.createScaledBitmap(mBitmapSmall,
                Math.round(mBitmapSmall.getWidth() * 1.0f), Math.round(mBitmapSmall.getHeight() * 1.0f), false
        );

        // The output copy has the input's size, so both allocations map pixel for pixel.
        Bitmap mBitmapWithBlurredBackground = Bitmap.createBitmap(mBitmapSmall);
        // Pre-process the background image, and apply a small blur radius

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allocationIn = Allocation.createFromBitmap(rs, mBitmapSmall);
        Allocation allocationOut = Allocation.createFromBitmap(rs, mBitmapWithBlurredBackground);

        // The blur intrinsic accepts radii above 0 up to 25.
        intrinsicBlur.setRadius(10);
        intrinsicBlur.setInput(allocationIn);
        intrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(mBitmapWithBlurredBackground); // This is the blurred background
        allocationIn.destroy();
        allocationOut.destroy();
        intrinsicBlur.destroy();
        rs.destroy();

        // 只返回模糊图右侧 70% 的区域
        return Bitmap.createBitmap(
                mBitmapWithBlurredBackground, Math.round(mBitmapSmall.getWidth() * 3 / 10),
                0, Math.round(mBitmapSmall.getWidth() * 7 / 10),
                Math.round(mBitmapSmall.getHeight())
        );
    }


    /**
     * 给位图添加边框
     */
    public static Bitmap bitmapCombine(Bitmap src,int leftPadding,int topPadding,int color){     //创建一个对边框的绘制(绘制一个边框)
        if (src == null) { return null; }
        int w = src.getWidth();
        int h = src.getHeight();
        // A 100x50 source with paddings 10 and 5 gives 120x60; ARGB_4444 keeps only 4 bits per
        // channel.
        Bitmap newb = Bitmap.createBitmap( w+2*leftPadding, h+topPadding*2,
                Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas( newb );

        Paint paint = new Paint();
        paint.setColor(color);
        // Filling the whole canvas first leaves the colour visible only in the padding, because
        // the centering term below is zero and the source lands at (leftPadding, topPadding).
        Rect rec= new Rect(0, 0,w+2*leftPadding,h+topPadding*2);
        cv.drawRect(rec,paint);
        //将原始图片绘制到画布中。
        cv.drawBitmap(src, (w+2*leftPadding-w-2*leftPadding)/2+leftPadding,
                (h+2*topPadding-h-2*topPadding)/2+topPadding, null);
        cv. save(Canvas. ALL_SAVE_FLAG );
        cv.restore();
        return newb ;
    }

}
