/*
 * EventBus event carrying one file path, set once when the event is created.
 */
package com.obmeren.client.bean;

/**
 * EventBus: 裁剪后图片的路径
 */
public class EB_CropImage {
    public String path;

    public EB_CropImage(String path) {
        this.path = path;
    }
}
