/*
 * The app's stored flags, in one preferences file: whether the user accepted the privacy terms,
 * whether personalised ads are allowed, and flags that screens keep under their own keys.
 */
package com.brarefen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "vtb_share_data";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy";
    private static final String KEY_AD = "personal_ad";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getArgeePrivacy(Context context) {
        return getBoolean(context, KEY_AGREE_PRIVACY, false);
    }

    public static void setArgeePrivacy(Context context, boolean agree) {
        putBoolean(context, KEY_AGREE_PRIVACY, agree);
    }

    /**
     * Personalised ads are allowed until the user turns them off.
     */
    public static boolean getAD(Context context) {
        return getBoolean(context, KEY_AD, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
