/*
 * Stand-in for CameraView (com.otaliastudios:cameraview, an AAR) on the platform camera of the host
 * (android.hardware.Camera and MediaRecorder). open() starts the preview of the chosen facing,
 * close() lets the camera go. takePicture() captures a frame (the camera's JPG, or the latest
 * preview frame when the camera hands over no JPG data), runs it through the current filter and
 * reports it; takeVideo(file) records until stopVideo(). Filters apply to pictures only: the
 * recorder writes the camera's own stream.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.filter.Filters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final List<CameraListener> listeners = new ArrayList<>();
    private Camera camera;
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private Mode mode = Mode.PICTURE;
    private Filter filter = Filters.NONE.newInstance();
    private byte[] lastFrame;
    private MediaRecorder recorder;
    private File videoFile;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Opens the camera right away on the calling thread and tells no listener it succeeded,
     * whereas CameraView opens it in the background and reports through onCameraOpened.
     */
    public void open() {
        if (camera != null) {
            return;
        }
        try {
            camera = openCamera(facing);
        } catch (RuntimeException e) {
            camera = null;
            reportError("cannot open the camera", e);
            return;
        }
        if (camera == null) {
            reportError("no camera for " + facing, null);
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                lastFrame = data;
            }
        });
        applyFlash();
        startPreview();
    }

    public void close() {
        if (isTakingVideo()) {
            stopVideo();
        }
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        lastFrame = null;
    }

    public void destroy() {
        close();
        listeners.clear();
    }

    public boolean isOpened() {
        return camera != null;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (camera != null) {
            close();
            open();
        }
    }

    public Facing toggleFacing() {
        setFacing(facing == Facing.BACK ? Facing.FRONT : Facing.BACK);
        return facing;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
        applyFlash();
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * The mode is only stored: takePicture and takeVideo never check it, whereas CameraView
     * refuses a capture that does not match the current mode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * The filter reaches only taken pictures, never the on-screen preview, while CameraView draws
     * its filter on a GL preview and on snapshots.
     */
    public void setFilter(Filter filter) {
        this.filter = filter == null ? Filters.NONE.newInstance() : filter;
    }

    public void takePicture() {
        if (camera == null) {
            reportError("camera is not open", null);
            return;
        }
        // The filter is applied to this full capture too, which CameraView does only for picture
        // snapshots, not for takePicture.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                Bitmap frame = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (frame == null) {
                    frame = previewFrame();
                }
                if (camera != null) {
                    startPreview();
                }
                if (frame == null) {
                    reportError("the camera gave no picture", null);
                    return;
                }
                PictureResult result = new PictureResult(filter.apply(frame.copy(Bitmap.Config.ARGB_8888, true)));
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(result);
                }
            }
        });
    }

    public void takeVideo(File file) {
        if (camera == null || recorder != null) {
            reportError(camera == null ? "camera is not open" : "already recording", null);
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            camera.unlock();
            r.setCamera(camera);
            r.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            r.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.setPreviewDisplay(surfaceView.getHolder().getSurface());
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            camera.lock();
            reportError("cannot record", e);
            return;
        }
        recorder = r;
        videoFile = file;
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onVideoRecordingStart();
        }
    }

    public boolean isTakingVideo() {
        return recorder != null;
    }

    public void stopVideo() {
        if (recorder == null) {
            return;
        }
        MediaRecorder r = recorder;
        recorder = null;
        try {
            r.stop();
        } catch (RuntimeException e) {
            reportError("recording failed", e);
        }
        r.release();
        if (camera != null) {
            camera.lock();
        }
        VideoResult result = new VideoResult(videoFile);
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onVideoRecordingEnd();
            listener.onVideoTaken(result);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private static Camera openCamera(Facing facing) {
        int wanted = facing == Facing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return Camera.open(id);
            }
        }
        // Camera.open() is the first back camera.
        return facing == Facing.BACK ? Camera.open() : null;
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
        } catch (Exception e) {
            reportError("cannot start the preview", e);
        }
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        String wanted = flash == Flash.ON ? Camera.Parameters.FLASH_MODE_ON
                : (flash == Flash.AUTO ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF);
        List<String> supported = params.getSupportedFlashModes();
        if (supported != null && supported.contains(wanted)) {
            params.setFlashMode(wanted);
            camera.setParameters(params);
        }
    }

    /**
     * The latest preview frame (NV21) as a bitmap, or null when none arrived yet.
     */
    private Bitmap previewFrame() {
        if (lastFrame == null || camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        if (lastFrame.length < w * h * 3 / 2) {
            return null;
        }
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = lastFrame[y * w + x] & 0xff;
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int v = (lastFrame[uv] & 0xff) - 128;
                int u = (lastFrame[uv + 1] & 0xff) - 128;
                int r = luma + (int) (1.402f * v);
                int g = luma - (int) (0.344f * u + 0.714f * v);
                int b = luma + (int) (1.772f * u);
                argb[y * w + x] = 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Each failure reaches listeners as a CameraException holding just a message, without the
     * reason code a CameraView CameraException carries.
     */
    private void reportError(String message, Throwable cause) {
        CameraException exception = new CameraException(message, cause);
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraError(exception);
        }
    }
}
