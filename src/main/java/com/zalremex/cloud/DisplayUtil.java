/*
 * Converts pixel sizes to dp by dividing by the display density.
 */
package com.zalremex.cloud;

import android.content.Context;

/**
 * 用于单位转换
 */
public class DisplayUtil {
    /**
     * 像素转dp
     */
    public static int toDp(Context context, float px) {
        // Adding 0.5 before the int cast rounds to nearest: 1080 px at density 3 gives 360.5,
        // which truncates to 360.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * 获取手机屏幕的宽度dp
     */
    public static float getScreenWidthDp(Context context) {
        float mDensity = context.getResources().getDisplayMetrics().density;
        // Falls back to 1 for a non-positive density.
        if (mDensity <= 0) {
            mDensity = 1;
        }
        return context.getResources().getDisplayMetrics().widthPixels / mDensity + 0.5f;
    }
    /**
     * 获取手机屏幕的高度dp
     */
    public static float getScreenHeightDp(Context context) {
        return toDp(context, context.getResources().getDisplayMetrics().heightPixels);
    }
}
