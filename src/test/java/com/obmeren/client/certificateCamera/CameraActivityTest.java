/*
 * Runs CameraActivity on a 360x720 screen with a shadowed camera that returns a real JPEG. It
 * checks where each mode saves pictures, the crop size, the folder and screen opened on finish,
 * flash toggling, the exit prompt, and camera release when the preview fails. open starts the
 * activity as the app does, then creates the preview surface by hand to open the camera. take
 * presses the shutter and waits on the counter. JpegCamera's static fields are shared across
 * tests, so failPreview is reset in finally wherever it is set.
 */
package com.obmeren.client.certificateCamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.activity.IdCardFixActivity;
import com.obmeren.client.activity.PhotoShowActivity;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.ParentFolderRepository;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * An 18:9 screen (360x720 px): the 9:16 preview is 360x640 and centred, 40 px from the top; the
 * area between the bars (ll_content) is 48..616. The camera's picture is the preview's 360x640, so
 * the crop box comes out in preview pixels.
 */
@Config(qualifiers = "w360dp-h720dp-mdpi", shadows = CameraActivityTest.JpegCamera.class)
public class CameraActivityTest extends AppTestCase {

    /**
     * Robolectric's camera hands the JPEG callback an empty array; this one hands it a 360x640 JPEG.
     * While failPreview is set, startPreview throws, and the camera it threw for is kept in failed.
     */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static so a test can set it before the activity creates its camera. Left set, every
         * later preview would fail.
         */
        static boolean failPreview;
        /**
         * Read by the release test to find the camera the activity opened.
         */
        static Camera failed;
        /**
         * The Camera instance this shadow belongs to, passed to the JPEG callback.
         */
        @RealObject
        Camera real;

        @Implementation
        protected void startPreview() {
            if (failPreview) {
                failed = real;
                throw new RuntimeException("startPreview failed");
            }
            super.startPreview();
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Calls the JPEG callback at once, on the calling thread; the shutter and raw
            // callbacks are never called.
            jpeg.onPictureTaken(jpeg(360, 640), real);
        }
    }

    /**
     * Encodes a blank w x h bitmap as a JPEG at quality 90; used both for the camera's shot and
     * for album files.
     */
    static byte[] jpeg(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Started as the app starts it (CameraActivity.start), then the surface appears and opens the camera. */
    CameraActivity open(int type) {
        // A plain host activity calls CameraActivity.start so the Intent carries the extras the
        // app sets. That Intent is then taken from the host and used to start the activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.start(host, type, null);
        CameraActivity a = start(CameraActivity.class, nextStarted(host));
        CameraPreview preview = a.findViewById(R.id.camera_surface);
        // Called directly because nothing here creates the surface; this is the step that opens
        // the camera.
        preview.surfaceCreated(preview.getHolder());
        return a;
    }

    /**
     * Runs pending main-looper work after the click so posted tasks finish before asserting.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Shutter; waits for the counter to show n, then returns the n-th saved file. */
    static File take(CameraActivity a, int n) throws Exception {
        click(a, R.id.camera_take);
        TextView count = a.findViewById(R.id.tv_count);
        // Saving happens asynchronously; the counter reaching n shows that a.photos holds entry n
        // - 1.
        waitFor(() -> count.getText().toString().equals("" + n));
        return new File(a.photos.get(n - 1).getFilePath());
    }

    /**
     * Decodes only the header, so no pixels are loaded. Returns {width, height}, with -1 values if
     * the file can't be decoded.
     */
    static int[] size(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /**
     * Folders for captured pictures sit under Scanner on external storage.
     */
    static File scanner(String dir) {
        return new File(Environment.getExternalStorageDirectory(), "Scanner/" + dir);
    }

    /**
     * Compares photo sets by file path alone, ignoring order and duplicates.
     */
    static Set<String> paths(List<PhotoInfo> photos) {
        Set<String> paths = new HashSet<>();
        for (PhotoInfo p : photos) {
            paths.add(p.getFilePath());
        }
        return paths;
    }

    @Test
    public void textAndTranslatePicturesMakeOneFolder() throws Exception {
        CameraActivity a = open(7);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();   // nothing pending: translate mode
        idle();
        File shot = take(a, 1);
        // Translate mode saves to .getTranslate with names like translate0…jpg, keeping the full
        // 360 width.
        assertEquals(scanner(".getTranslate"), shot.getParentFile());
        assertTrue(shot.getName().startsWith("translate0") && shot.getName().endsWith(".jpg"));
        assertEquals(360, size(shot)[0]);

        // Switching back to tab 0 while a picture is pending is refused: a toast is shown and tab
        // 1 stays selected.
        tabs.getTabAt(0).select();
        idle();
        assertEquals("请先处理之前拍的照片或选择的照片", latestToast());
        assertEquals(1, tabs.getSelectedTabPosition());

        // Two 4x3 JPEGs in the public Pictures folder are what the album button adds. With the one
        // shot, the counter reads 3.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Set<String> expected = new HashSet<>();
        expected.add(shot.getPath());
        for (int i = 0; i < 2; i++) {
            File f = new File(pictures, "g" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(jpeg(4, 3));
            }
            expected.add(f.getPath());
        }
        click(a, R.id.tv_album);
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());

        // Back with pictures pending asks first; dismissing the dialog keeps the activity running.
        click(a, R.id.img_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(byText(ask.getWindow().getDecorView(), "您还有文件需要处理，确认退出？"));
        assertFalse(a.isFinishing());
        ask.dismiss();

        // Finish puts every pending picture, shot and album alike, into one new folder of type 8
        // named with today's date. It then opens PhotoShowActivity at index 0 over those photos.
        click(a, R.id.tv_finish);
        List<ParentFolderInfo> folders = ParentFolderRepository.findAll();
        assertEquals(1, folders.size());
        ParentFolderInfo folder = folders.get(0);
        assertEquals(8, folder.getType());
        assertEquals("拍照翻译" + AppUtils.getDate(), folder.getName());
        assertEquals(expected, paths(PhotoRepository.findByFolderId(folder.getId())));

        Intent next = nextStarted(a);
        assertEquals(PhotoShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("type", 0));
        assertEquals(expected, paths((List<PhotoInfo>) next.getSerializableExtra("data")));
        assertEquals(0, next.getIntExtra("index", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraIsReleasedWhenNoPreviewStarts() {
        // Set before open so the first startPreview throws. The finally resets it even if open
        // itself throws.
        JpegCamera.failPreview = true;
        try {
            open(7);
        } finally {
            JpegCamera.failPreview = false;
        }
        // The activity must release the camera whose preview failed; the shadow recorded which one
        // that was.
        assertTrue(((ShadowCamera) Shadow.extract(JpegCamera.failed)).isReleased());
    }

    @Test
    public void flashTurnsOnAndOffAndStaysOffWithoutAFlash() {
        CameraActivity a = open(7);
        ImageView flash = a.findViewById(R.id.camera_flash);
        // The preview's private camera field is read by reflection so its parameters can be read
        // and set directly.
        Camera camera = ReflectionHelpers.getField(a.findViewById(R.id.camera_surface), "camera");
        Camera.Parameters parameters = camera.getParameters();
        // Flash is forced off first so the first click starts from a known state.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        click(a, R.id.camera_flash);
        assertEquals(R.mipmap.icon_camera_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // On means torch mode, which keeps the light on continuously.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        click(a, R.id.camera_flash);
        assertEquals(R.mipmap.icon_camera_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // a camera without a flash has no flash mode
        shadowOf(parameters).setSupportedFlashModes();
        camera.setParameters(parameters);
        // The click starts from off here and must not turn the icon on.
        click(a, R.id.camera_flash);
        assertEquals(R.mipmap.icon_camera_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backWithPicturesPendingLeavesOnConfirm() throws Exception {
        CameraActivity a = open(7);
        take(a, 1);
        click(a, R.id.img_back);
        // Only the dialog's sure button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void idCardFrontThenBackComposedRotatedSavedAndShared() throws Exception {
        // Type 1 takes an ID card front and then a back in one session.
        CameraActivity a = open(1);
        File front = take(a, 1);
        // Finishing with only the front is refused, so take(a, 2) continues the same session.
        click(a, R.id.tv_finish);
        assertEquals("您还需要再拍一张身份证反面照片", latestToast());
        File back = take(a, 2);
        assertEquals(scanner(".idCard"), front.getParentFile());
        assertEquals(scanner(".idCard"), back.getParentFile());
        assertTrue(front.getName().startsWith("idCardFront0"));
        assertTrue(back.getName().startsWith("idCardBack0"));

        // Finish makes one type 6 folder with both sides and opens IdCardFixActivity.
        click(a, R.id.tv_finish);
        ParentFolderInfo folder = ParentFolderRepository.findAll().get(0);
        assertEquals(6, folder.getType());
        assertEquals("身份证" + AppUtils.getDate(), folder.getName());
        List<PhotoInfo> photos = PhotoRepository.findByFolderId(folder.getId());
        assertEquals(2, photos.size());
        Intent next = nextStarted(a);
        assertEquals(IdCardFixActivity.class.getName(), next.getComponent().getClassName());

        IdCardFixActivity fix = start(IdCardFixActivity.class, next);
        View root = fix.getWindow().getDecorView();
        ImageView frontView = fix.findViewById(R.id.img_front);
        // Glide loads the pictures on its own threads; a rotation is shown only once they are in
        waitFor(() -> frontView.getDrawable() != null);
        // Rotating left should swap the shown bitmap's width and height relative to the file
        // taken.
        click(fix, R.id.img_frontRoteLeft);
        Bitmap shown = ((BitmapDrawable) frontView.getDrawable()).getBitmap();
        int[] taken = size(front);
        assertArrayEquals(new int[]{taken[1], taken[0]}, new int[]{shown.getWidth(), shown.getHeight()});

        // Saving writes a composed picture into .idCard, adds it to the folder, and copies it byte
        // for byte, by length, into the public Pictures folder.
        byText(root, "保存到相册").performClick();
        idle();
        assertEquals("保存成功", latestToast());
        PhotoInfo composed = null;
        // Keeps the last type 6 photo in the folder, taken here as the composed picture.
        for (PhotoInfo p : PhotoRepository.findByFolderId(folder.getId())) {
            composed = p.getType() == 6 ? p : composed;
        }
        File composedFile = new File(composed.getFilePath());
        assertEquals(scanner(".idCard"), composedFile.getParentFile());
        assertTrue(BitmapFactory.decodeFile(composedFile.getPath()) != null);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), composedFile.getName());
        assertEquals(composedFile.length(), album.length());

        byText(root, "分享").performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // The JPG entry shares to WeChat with a single stream, the composed picture.
        share.findViewById(R.id.tv_jpg).performClick();
        Intent wx = nextStarted(fix);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(1, wx.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        share.findViewById(R.id.tv_jpgQQ).performClick();
        Intent qq = nextStarted(fix);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(qq.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).toString().endsWith(composedFile.getName()));
        // Sharing adds no photos: the folder holds the two sides and the composed one.
        assertEquals(3, PhotoRepository.findByFolderId(folder.getId()).size());
    }

    /**
     * Crop box: across, the frame (the whole width but for ID cards); down, the area between the bars,
     * counted from the preview's top (48 - 40 = 8 down to 616 - 40 = 576). ID card crops are turned.
     */
    @Test
    public void cropBoxForFolderTypesAndIdCards() throws Exception {
        // For type 7 the width is the full 360 and the height 576 - 8 = 568. Type 6 keeps the
        // frame's 288 width. Type 1 swaps them because its crop is turned.
        int[][] cases = {{7, 360, 568}, {6, 288, 568}, {1, 568, 288}};   // type, picture width, height
        for (int[] c : cases) {
            CameraActivity a = open(c[0]);
            View frame = a.findViewById(R.id.camera_crop);
            // Type 7 hides the frame; both ID card types show it.
            boolean idCard = c[0] != 7;
            assertEquals(idCard ? View.VISIBLE : View.INVISIBLE, frame.getVisibility());
            // The ID card frame is centred: (360 - 288) / 2 = 36.
            assertEquals(idCard ? 36 : 0, frame.getLeft());
            // For ID cards the frame width is 288, which is 80% of 360. The height follows as 288
            // * 43 / 30 = 412.8, truncated to 412.
            assertEquals(idCard ? 288 : 360, frame.getWidth());
            assertEquals(idCard ? 412 : 568, frame.getHeight());   // 288 * 43 / 30
            int[] got = size(take(a, 1));
            // A delta of 1 allows for rounding when the crop is scaled to picture pixels.
            assertEquals("type " + c[0], c[1], got[0], 1);
            assertEquals("type " + c[0], c[2], got[1], 1);
        }
    }
}
