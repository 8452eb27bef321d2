/*
 * Static helpers for URL whitespace removal, two-decimal rounding, dp-to-pixel conversion and
 * opening the login screen.
 */
package com.drametro.itravel.utils;

import android.content.Context;
import android.content.Intent;

import com.drametro.itravel.ui.login.LoginActivity;

public class AppUtils {

    /**
     * 去掉请求地址中的空白和换行
     */
    public static String checkURL(String url) {
        return url.replaceAll("\\s", "");
    }

    /**
     * 保留两位小数
     */
    public static float formatNumber(float v) {
        // Math.round on a float returns an int, so 3.14159 becomes 314 and then 3.14.
        return Math.round(v * 100) / 100f;
    }

    public static int dp2px(Context ctx, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void goToLogin(Context ctx) {
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }
}
