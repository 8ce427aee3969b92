/*
 * Checks the three crop screens against a known 40x20 JPEG whose colour areas let each result be
 * judged by sampling a few pixels. CropImageActivity and CropActivity are started with the
 * picture's path and driven through their rotate, mirror and crop buttons. They report the saved
 * file as an EB_CropImage event on the default EventBus, which Receiver collects.
 * CropImageNewActivity is checked only for showing the picture as loaded.
 */
package com.obmeren.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.bean.EB_CropImage;
import com.obmeren.client.widget.cropview.CilpImageLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes Canvas drawing and JPEG encoding and decoding produce real pixels,
 * which the colour checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreensTest extends AppTestCase {

    public static class Receiver {
        final List<String> paths = new ArrayList<>();

        @Subscribe
        public void onEvent(EB_CropImage event) {
            paths.add(event.path);
        }
    }

    /** A 40x20 JPEG: top left quarter red, bottom left green, right half blue. */
    private static String picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        c.drawColor(Color.BLUE);
        p.setColor(Color.RED);
        c.drawRect(0, 0, 20, 10, p);
        p.setColor(Color.GREEN);
        c.drawRect(0, 10, 20, 20, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f.getPath();
    }

    /** The strongest channel of the pixel: 'r', 'g' or 'b'. */
    private static char colour(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        int r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
        // JPEG blurs colours near area edges, so the tests sample points well inside each area and
        // keep only the strongest channel. Ties go to the later channel, so equal red and green
        // give 'g'.
        return r > g && r > bl ? 'r' : g > bl ? 'g' : 'b';
    }

    private static Bitmap saved(Receiver receiver, String source) {
        // Exactly one crop event must have arrived. Its path must differ from the source, which
        // shows the result went to a new file rather than over the picture.
        assertEquals(1, receiver.paths.size());
        String path = receiver.paths.get(0);
        assertNotEquals(source, path);
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void cropImageActivityRotatesAndCropsToNewFile() throws Exception {
        String source = picture();
        CropImageActivity activity = start(CropImageActivity.class, new Intent().putExtra("path", source));
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        // left, right, right: a quarter turn clockwise, 20x40; the frame keeps the first height, 20
        activity.findViewById(R.id.leftRotate_bt).performClick();
        activity.findViewById(R.id.rightRotate_bt).performClick();
        activity.findViewById(R.id.rightRotate_bt).performClick();
        activity.findViewById(R.id.crop_Image_bt).performClick();
        // Lets queued work run so the event has been posted before it is checked.
        idle();
        Bitmap crop = saved(receiver, source);
        assertTrue(receiver.paths.get(0).endsWith(".jpg"));
        assertEquals(20, crop.getWidth());
        assertEquals(20, crop.getHeight());
        // The expected colours fit a 20x20 window over rows 10 to 29 of the turned 20x40 picture.
        // Crop row 5 is turned row 15, green left and red right; crop row 15 is turned row 25,
        // inside the blue part.
        assertEquals("gr", "" + colour(crop, 5, 5) + colour(crop, 15, 5));
        assertEquals('b', colour(crop, 10, 15));
        // Sending the crop also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropImageActivityClosesOnAMissingPicture() {
        CropImageActivity activity = start(CropImageActivity.class, new Intent().putExtra("path", "/nowhere/p.jpg"));
        // A path that cannot be read makes the screen finish at once with a read-failure toast.
        assertTrue(activity.isFinishing());
        assertEquals("图片读取失败", latestToast());
    }

    @Test
    public void cropActivityRotatesMirrorsAndSaves() throws Exception {
        String source = picture();
        CropActivity activity = start(CropActivity.class, new Intent().putExtra("path", source));
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        activity.findViewById(R.id.leftRotate_bt).performClick();
        activity.findViewById(R.id.rightRotate_bt).performClick();
        activity.findViewById(R.id.rightRotate_bt).performClick();
        activity.findViewById(R.id.set_mirror_image_bt).performClick();
        activity.findViewById(R.id.crop_Image_bt).performClick();
        // Unlike the test above, this waits until the event has arrived and the screen is
        // finishing, instead of idling once.
        waitFor(() -> !receiver.paths.isEmpty() && activity.isFinishing());
        Bitmap crop = saved(receiver, source);
        // Here the whole turned picture is kept, 20x40, not a square window.
        assertEquals(20, crop.getWidth());
        assertEquals(40, crop.getHeight());
        // turned clockwise: green top left, red top right; mirrored: the other way round
        assertEquals("rg", "" + colour(crop, 5, 10) + colour(crop, 15, 10));
        // Row 30 lies in the lower half of the turned picture, which came from the blue right
        // half.
        assertEquals('b', colour(crop, 10, 30));
        assertEquals("裁剪成功", latestToast());
    }

    @Test
    public void cropImageNewActivityShowsThePicture() throws Exception {
        CropImageNewActivity activity = start(CropImageNewActivity.class, new Intent().putExtra("path", picture()));
        CilpImageLayout layout = activity.findViewById(R.id.crop_photo_civ);
        // The layout's first child is the ImageView, and its drawable is read back as a bitmap.
        Bitmap shown = ((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap();
        // Width 40 and red at the top left show the picture neither turned nor cropped.
        assertEquals(40, shown.getWidth());
        assertEquals('r', colour(shown, 5, 5));
    }
}
