/*
 * Small helpers of the app's screens: the file path of a picked photo, the text shown when a
 * permission is refused, and deleting a photo from disk and from the media store.
 */
package com.dalrato.bitmap.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

public class VTBStringUtils {

    /**
     * The picker's real file path when it has one, else the path it reported.
     */
    public static String getPictureSelectorPath(Context context, LocalMedia media) {
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        return media.getPath();
    }

    public static String getPersmissionsPrompt(Context context) {
        return "权限被拒绝,请在系统设置中为" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "开启所需权限";
    }

    /**
     * Deletes the file and its media-store row, so the album no longer lists it.
     */
    public static void deleteImage(Context context, String path) {
        new File(path).delete();
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
}
