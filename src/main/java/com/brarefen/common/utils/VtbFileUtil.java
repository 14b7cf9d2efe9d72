/*
 * Where the app keeps its files, and saving a picture so that the gallery lists it.
 */
package com.brarefen.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VtbFileUtil {

    /**
     * The app's folder of that name on external storage (internal storage when there is none),
     * created when missing.
     */
    public static String getBaseFilePath(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPG into the app folder dirName and, when toGallery is set, adds it to
     * the media store. Returns the file's path, or "" when it could not be written.
     */
    public static String saveImageToGalleryJPG(Context context, Bitmap bitmap, String dirName, String fileName, boolean toGallery) {
        File file = new File(getBaseFilePath(context, dirName), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return "";
            }
        } catch (IOException e) {
            VtbLogUtil.e("VtbFileUtil", "save failed: " + e.getMessage());
            return "";
        }
        if (toGallery) {
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            } else {
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    boolean written = false;
                    try (OutputStream galleryOut = context.getContentResolver().openOutputStream(uri)) {
                        written = galleryOut != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 95, galleryOut);
                    } finally {
                        if (!written) {
                            context.getContentResolver().delete(uri, null, null);
                        }
                    }
                }
            } catch (RuntimeException | IOException e) {
                VtbLogUtil.e("VtbFileUtil", "media store: " + e.getMessage());
            }
        }
        return file.getAbsolutePath();
    }
}
