/*
 * The text the edit screens show when a storage permission is refused.
 */
package com.selmenix.edit.utils;

import android.content.Context;

public class PermissionPromptHelper {

    public static String writer(Context context) {
        return "存储权限被拒绝,请在系统设置中为" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "开启存储权限";
    }
}
