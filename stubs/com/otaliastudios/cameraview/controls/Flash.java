/*
 * Stand-in for CameraView's Flash modes.
 */
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF, ON, AUTO
}
