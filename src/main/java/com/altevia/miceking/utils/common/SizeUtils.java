/*
 * Converts dp to pixels and scales bitmaps, either to an exact size or to a width with the height
 * following the aspect ratio.
 */
package com.altevia.miceking.utils.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 尺寸换算与图片缩放辅助类。
 */
public class SizeUtils
{
    /**
     * dp转换成px，四舍五入到最近的像素。
     */
    public static int dpToPx(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.625
        // is 26.25, and 26.75 truncates to 26.
        return (int) (dp * density + 0.5f);
    }


    /**
     * 将图片缩放到指定宽高（px）。
     * 总是返回一张新图片，调用者可以随后回收原图。
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height)
    {
        // Math.max keeps both sizes at least one pixel, because createScaledBitmap rejects zero or
        // negative sizes; true turns on bilinear filtering.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
        if (scaled == bitmap)
        {
            // createScaledBitmap hands back the source itself when the size is unchanged.
            Bitmap.Config config = bitmap.getConfig();
            // A null config falls back to ARGB_8888 so the copy can still be made.
            scaled = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
        }
        return scaled;
    }


    /**
     * 将图片按原宽高比缩放到指定宽度（px）。
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width)
    {
        // The height scales by the new width over the old width and rounds: 400x300 at width 200
        // gives 150, and 333x100 at width 100 gives 30.03, rounded to 30.
        int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
        return resizeBitmap(bitmap, width, height);
    }
}
