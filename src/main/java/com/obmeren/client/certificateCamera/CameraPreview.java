/*
 * Wraps an android.hardware.Camera in a SurfaceView. The camera is opened and configured when the
 * surface is created and released when it is destroyed, and the public camera methods do nothing
 * while camera is null. Setup sets continuous-picture focus, a rotation matching the screen
 * orientation and the widest 16:9 size for both preview and picture. If that setup throws, it
 * falls back to setting the orientation only. CameraActivity drives the view through autoFocus,
 * toggleFlash, takePicture and restartPreview.
 */
package com.obmeren.client.certificateCamera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * A simple wrapper around a Camera and a SurfaceView that renders a preview of the Camera
 * to the surface.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static String TAG = CameraPreview.class.getName();
    /**
     * Non-null only between a successful surfaceCreated and releaseCamera.
     */
    private Camera camera;

    public CameraPreview(Context context) {
        super(context);
        initHolder();

    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHolder();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHolder();
    }

    private void initHolder() {
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Keeps the screen on while the surface is shown.
        holder.setKeepScreenOn(true);
        // deprecated setting, but required on Android versions prior to 3.0
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where to draw.
        camera = CameraOpener.openCamera();
        //设置自动对焦
        if (camera != null) {
            // The focus mode is only stored in these parameters and takes effect with the
            // setParameters call below.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            try {
                camera.setPreviewDisplay(holder);

                // Portrait uses 90 degrees for both the on-screen preview and the saved JPEG
                // rotation; landscape uses 0.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    camera.setDisplayOrientation(90);
                    parameters.setRotation(90);
                } else {
                    camera.setDisplayOrientation(0);
                    parameters.setRotation(0);
                }
                // Preview and picture use the same size, so the picture has the preview's aspect
                // and CameraActivity's fractional crop maps onto it; 1920 x 1080 is requested when
                // no exact 16:9 size exists.
                Camera.Size bestSize = chooseBestSize(parameters.getSupportedPreviewSizes());
                if (bestSize != null) {
                    parameters.setPreviewSize(bestSize.width, bestSize.height);
                    parameters.setPictureSize(bestSize.width, bestSize.height);
                } else {
                    parameters.setPreviewSize(1920, 1080);
                    parameters.setPictureSize(1920, 1080);
                }
                camera.setParameters(parameters);

                camera.startPreview();
                autoFocus();
            } catch (Exception e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
                // Retries with orientation settings only and keeps the camera's default sizes and
                // focus mode. If that fails too, the camera is released.
                try {
                    Camera.Parameters cameraParam = camera.getParameters();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        camera.setDisplayOrientation(90);
                        cameraParam.setRotation(90);
                    } else {
                        camera.setDisplayOrientation(0);
                        cameraParam.setRotation(0);
                    }
                    camera.setParameters(cameraParam);
                    camera.startPreview();
                    autoFocus();
                } catch (Exception ex) {

                    e.printStackTrace();
                    // After the release, camera is null, so later calls do nothing.
                    releaseCamera();
                }
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private Camera.Size chooseBestSize(List<Camera.Size> supportedPreviewSizes) {
        Camera.Size bestSize = null;
        for (Camera.Size s : supportedPreviewSizes) {
            // Exact float equality: 1920 x 1080 and 1280 x 720 match 16/9 while 1440 x 1080 does
            // not. Among the matches the widest wins, and null is returned when none match.
            if ((float) (s.width) / s.height == 16f / 9f) {
                if (bestSize == null || s.width > bestSize.width) {
                    bestSize = s;
                }
            }
        }
        return bestSize;
    }

    private void releaseCamera() {
        if (camera != null) {
            // Call stopPreview() to stop updating the preview surface.
            camera.stopPreview();
            // Call release() to release the camera for use by other applications.
            camera.release();
            // Cleared so that the null checks in the other methods stop using a released camera.
            camera = null;
        }
    }

    public void autoFocus() {
        if (camera != null) {
            // A null callback triggers focus without waiting for the result.
            camera.autoFocus(null);
        }
    }

    /**
     * Switches between torch and off, and any mode other than off, such as auto, is turned off.
     * Returns true only when the torch was just enabled.
     */
    public boolean toggleFlash() {
        if (camera != null) {
            // 获取闪光灯参数
            Camera.Parameters mParameters = camera.getParameters();
            // No flash mode: the camera has no flash.
            if (mParameters.getFlashMode() == null) {
                return false;
            }
            // 参数设置
            if (mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(mParameters);
                return true;
            } else {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParameters);
                return false;
            }
        }
        return false;
    }

    public void takePicture(Camera.PictureCallback jpegHandler) {
        if (camera != null) {
            // Only the JPEG callback is passed; the shutter and raw callbacks are null.
            camera.takePicture(null, null, jpegHandler);
        }
    }

    public void restartPreview() {
        if (camera != null) {
            // Needed after a shot because the picture callback in CameraActivity stops the
            // preview.
            camera.startPreview();
        }
    }
}
