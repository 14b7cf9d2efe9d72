/*
 * Stand-in for CameraView's FileCallback.
 */
package com.otaliastudios.cameraview;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
