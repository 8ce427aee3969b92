package com.obmeren.client.widget.cropview;

/**
 * Crop frame settings for CilpImageLayout, in the bitmap's pixels.
 */
public class CropOptions {
    /**
     * Height of the crop frame (0: the whole picture's height).
     */
    public int height;
}
