/*
 * Stand-in for CameraView's PictureResult: the captured picture, already through the view's
 * filter, that can be written to a file.
 */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureResult {
    private final Bitmap bitmap;

    PictureResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Writes the picture as a JPG; the callback hears the file, or null when it could not be written.
     */
    public void toFile(File file, FileCallback callback) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            callback.onFileReady(file);
        } catch (IOException e) {
            callback.onFileReady(null);
        }
    }
}
