/*
 * Loads an image from a path or URL string into an ImageView with Glide, tied to the given
 * context.
 */
package com.obmeren.client.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtil {

    public static void load(Context context, String path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }
}
