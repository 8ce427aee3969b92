package com.obmeren.client.certificateCamera;

import android.hardware.Camera;

/**
 * Opens the back camera for CameraPreview.
 */
public class CameraOpener {

    /**
     * The first back camera, or null when there is none or it cannot be opened (in use, no
     * permission).
     */
    public static Camera openCamera() {
        try {
            // With no camera id, Camera.open returns null when the device has no back camera, and
            // throws when the camera is busy or denied.
            return Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
