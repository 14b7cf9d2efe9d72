/*
 * Texts of the sticker module: the prompt shown when a permission is refused.
 */
package com.solrodex.sticker.utils;

import android.content.Context;

public class SStringUtils {

    public static String getPersmissionsPrompt(Context context) {
        return "权限被拒绝,请在系统设置中为" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "开启存储权限";
    }
}
