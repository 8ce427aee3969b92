/*
 * Drives the photo viewer's recognize button and the translate screen against the server started
 * by startServer. It checks the text shown, the word saved in the photo database, the next
 * activity started, the toasts and the clipboard. Each test starts its own server first. The
 * failure tests change the OCR URL, or the data the server is started on, so that recognition or
 * translation comes back as an error. The expected translations show each line of content
 * translated separately and prefixed by the target language in brackets.
 */
package com.obmeren.client.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.PhotoRepository;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Recognition in the photo viewer (stand-in Baidu OCR) and translation (stand-in Baidu translate). */
public class RecognizeAndTranslateTest extends AppTestCase {

    @Test
    public void recognizedWordsAreSavedShownAndTranslatedForType8() throws Exception {
        startServer();
        // Robolectric's default (legacy) graphics draws no text but keeps pixels: "TILE" in 5x7 blocks of 10 px
        String[] glyphs = {"11111001000010000100001000010000100", "01110001000010000100001000010001110",
                "10000100001000010000100001000011111", "11111100001000011110100001000011111"};
        // The bitmap is sized so all four letters fit with a margin. The last letter's right
        // column is cell 3 * 6 + 4 = 22, ending at x = 20 + 23 * 10 = 250. The bottom row ends at
        // y = 20 + 7 * 10 = 90.
        Bitmap bitmap = Bitmap.createBitmap(270, 110, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // One 10x10 black block, stamped once for each set cell; the stride of 10 matches the
        // block width.
        int[] block = new int[100];
        Arrays.fill(block, Color.BLACK);
        for (int c = 0; c < 4; c++) {
            for (int i = 0; i < 35; i++) {
                // Cell i of letter c is in column i % 5 and row i / 5, and letters are 6 cells
                // apart, leaving a one-cell gap. For c = 1 and i = 7 the block goes to x = 20 + (6
                // + 2) * 10 = 100 and y = 20 + 1 * 10 = 30.
                if (glyphs[c].charAt(i) == '1') bitmap.setPixels(block, 0, 10, 20 + (c * 6 + i % 5) * 10, 20 + i / 5 * 10, 10, 10);
            }
        }
        // The viewer gets the photo by its file path, so the file must be written before the
        // activity starts.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ocr.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        PhotoInfo photo = new PhotoInfo(null, file.getPath(), null, null, 8, "ocr.jpg", false, null, null, false, 1);
        // Saving before the viewer opens gives the row that the later load by photo.getId() reads
        // back.
        PhotoRepository.savePhoto(photo);
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(photo);
        final PhotoShowActivity activity = start(PhotoShowActivity.class, new Intent()
                .putExtra("type", 8).putExtra("data", photos).putExtra("index", 0));

        byText(activity.getWindow().getDecorView(), "识别").performClick();
        final TextView word = activity.findViewById(R.id.tv_word);
        // The word arrives only after the server answers, so waitFor polls until the view holds
        // any text.
        waitFor(() -> word.getText().length() > 0);

        assertEquals("TILE", word.getText().toString());
        // Loaded fresh through the DAO, so the word must really be written to the database and not
        // only set on the object in memory.
        assertEquals("TILE", MyApplication.getDaoSession().getPhotoInfoDao().load(photo.getId()).getWord());
        // For this type, recognition also opens the translate screen and hands it the recognized
        // word as content.
        Intent next = nextStarted(activity);
        assertEquals(TranslateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TILE", next.getStringExtra("content"));
    }

    @Test
    public void aFailedRecognitionRequestSaysSo() throws Exception {
        startServer();
        MyApplication.ocrUrl += "/nowhere";   // HTTP 404
        // The photos come from a folder built by PhotoListActivityTest.folder; the 7 matches the
        // type extra passed to the viewer.
        ArrayList<PhotoInfo> photos = PhotoRepository.findByFolderId(PhotoListActivityTest.folder(7, 1).getId());
        PhotoShowActivity activity = start(PhotoShowActivity.class, new Intent()
                .putExtra("type", 7).putExtra("data", photos).putExtra("index", 0));
        byText(activity.getWindow().getDecorView(), "识别").performClick();
        // Only the failure toast is checked; waitFor keeps polling until that text is the latest
        // toast.
        waitFor(() -> "识别失败".equals(latestToast()));
    }

    @Test
    public void contentIsTranslatedAgainToTheChosenLanguageAndCopied() throws Exception {
        startServer();
        final TranslateActivity activity = start(TranslateActivity.class, new Intent().putExtra("content", "你好\n世界"));
        final TextView translate = activity.findViewById(R.id.et_translate);
        // English is the first target: each line comes back prefixed and is rejoined with a
        // newline.
        waitFor(() -> "[en] 你好\n[en] 世界".equals(translate.getText().toString()));

        activity.findViewById(R.id.rl_translateLanguage).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView languages = popup.getContentView().findViewById(R.id.rv_language);
        // The popup's list gets no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null.
        languages.measure(0, 0);
        languages.layout(0, 0, 400, 2000);
        languages.findViewHolderForAdapterPosition(3).itemView.performClick(); // 日语
        waitFor(() -> "[jp] 你好\n[jp] 世界".equals(translate.getText().toString()));
        assertEquals("日语", ((TextView) activity.findViewById(R.id.tv_languageName)).getText().toString());
        // Picking a language both translates again and closes the popup.
        assertFalse(popup.isShowing());

        byText(activity.getWindow().getDecorView(), "复制译文").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[jp] 你好\n[jp] 世界", clipboard.getText().toString());
        assertEquals("复制成功", latestToast());
        ((TextView) activity.findViewById(R.id.et_content)).setText("");
        byText(activity.getWindow().getDecorView(), "复制原文").performClick();
        assertEquals("复制内容为空", latestToast());
        assertEquals("[jp] 你好\n[jp] 世界", clipboard.getText().toString());
    }

    @Test
    public void anErrorCodeOfTheServiceShowsItsToast() throws Exception {
        // The server reads its data from the file named by the stubserver.data property. A
        // temporary copy with one configured value replaced makes the translation service answer
        // with an error code.
        File data = File.createTempFile("stub-data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/stub-server.json")), StandardCharsets.UTF_8);
        Files.write(data.toPath(), json.replace("YOUR_BAIDU_SECRET_KEY", "ANOTHER_SECRET").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", data.getPath());
        try {
            startServer();
        } finally {
            System.clearProperty("stubserver.data");
            data.delete();
        }
        start(TranslateActivity.class, new Intent().putExtra("content", "你好"));
        // The toast carries the error code the service returned.
        waitFor(() -> "识别报错：错误码54001".equals(latestToast()));
    }
}
