/*
 * Opens ShareDialog as PhotoListActivity does, over a folder's photos, and checks the Intents its
 * entries start. Picture shares to WeChat and QQ carry one FileProvider uri per photo. PDF shares
 * carry one file with a page per picture. send clicks an entry and checks the read grant. file
 * turns a provider uri back into the external-storage file it names so paths can be compared.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.activity.PhotoListActivity;
import com.obmeren.client.activity.PhotoListActivityTest;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.PhotoRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.obmeren.client.activity.PhotoListActivityTest.folder;
import static org.junit.Assert.*;

public class ShareDialogTest extends AppTestCase {

    ArrayList<PhotoInfo> photos;
    PhotoListActivity a;
    Dialog dialog;

    /** The dialog as PhotoListActivity opens it, over the photos of a folder. */
    void open() throws Exception {
        ParentFolderInfo folder = folder(1, 2);
        a = start(PhotoListActivity.class, new Intent().putExtra("parentFolder", folder));
        photos = PhotoRepository.findByFolderId(folder.getId());
        // The dialog shows itself when constructed and is read back from ShadowDialog.
        new ShareDialog(a, photos);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** The Intent started by the entry clicked. */
    Intent send(int entry) {
        dialog.findViewById(entry).performClick();
        idle();
        Intent sent = nextStarted(a);
        // Each share must grant read access to its content uris, or the receiving app couldn't
        // open them.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return sent;
    }

    /** The file a FileProvider uri of the app names (the external-path root). */
    static File file(Uri uri) {
        assertEquals("com.obmeren.client.FileProvider", uri.getAuthority());
        // Strips the external prefix so the rest is relative to external storage; e.g.
        // /external/Scanner/x.jpg maps to Scanner/x.jpg under that root.
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
    }

    @Test
    public void picturesGoToWeChatAndQqWithTheirFiles() throws Exception {
        open();
        Intent wx = send(R.id.tv_jpg);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, wx.getAction());
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wx.getComponent().getClassName());
        ArrayList<Uri> uris = wx.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            // Canonical files make paths compare equal despite relative parts or links.
            assertEquals(new File(photos.get(i).getFilePath()).getCanonicalFile(), file(uris.get(i)).getCanonicalFile());
        }
        Intent qq = send(R.id.tv_jpgQQ);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, qq.getAction());
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(2, qq.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void pdfHasOnePagePerPictureAndIsSharedAsAFile() throws Exception {
        open();
        Intent wx = send(R.id.tv_pdf);
        assertEquals(Intent.ACTION_SEND, wx.getAction());
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        File pdf = file((Uri) wx.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        // ISO-8859-1 maps each byte to one char, so binary streams in the PDF don't disturb the
        // text search.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        // Counts page objects only; the negative lookahead skips /Type /Pages, the page tree node.
        Matcher page = Pattern.compile("/Type\\s*/Page\\b(?!s)").matcher(text);
        int pages = 0;
        while (page.find()) pages++;
        assertEquals(2, pages);
        // Each page's MediaBox has its own picture's size, 4x3 and 5x3.
        assertTrue(text.contains("/MediaBox [0.0 0.0 4.0 3.0]"));
        assertTrue(text.contains("/MediaBox [0.0 0.0 5.0 3.0]"));
        Intent qq = send(R.id.tv_pdfQQ);
        assertEquals(Intent.ACTION_SEND, qq.getAction());
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(file((Uri) qq.getParcelableExtra(Intent.EXTRA_STREAM)).getName().endsWith(".pdf"));
    }
}
