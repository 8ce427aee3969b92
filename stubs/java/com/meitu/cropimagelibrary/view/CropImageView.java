// Stand-in for the Meitu crop library's CropImageView (not served). Not the vendor's code: a small
// working replacement with no crop frame. It shows the picture with its turns and mirroring, and
// the whole picture, so turned, is the crop.
package com.meitu.cropimagelibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap source;
    private final Matrix turns = new Matrix();

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        source = uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
        turns.reset();
        setImageBitmap(source);
    }

    public void rotateLeft() {
        rotate(-90);
    }

    public void rotate(int degrees) {
        turns.postRotate(degrees);
        setImageBitmap(getCroppedBitmap());
    }

    public void mirror() {
        turns.postScale(-1, 1);
        setImageBitmap(getCroppedBitmap());
    }

    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), turns, true);
    }
}
