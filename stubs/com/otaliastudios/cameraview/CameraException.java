/*
 * Stand-in for CameraView's CameraException: the camera could not be opened or could not capture.
 */
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(String message, Throwable cause) {
        super(message, cause);
    }
}
