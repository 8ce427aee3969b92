/*
 * Tests the folder screen PhotoListActivity on folders built by folder(), which writes small JPEG
 * files and their PhotoInfo rows under a saved ParentFolderInfo. In edit mode, taps choose photos
 * that can be saved to the public Pictures directory, deleted to the recycle bin or shared.
 * Outside edit mode, a tap opens a viewer with the shown list and the tapped index. folder() is
 * public and static, so PhotoShowAndRecycleBinTest builds its data the same way.
 */
package com.obmeren.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.ParentFolderRepository;
import com.obmeren.client.dao.PhotoRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class PhotoListActivityTest extends AppTestCase {

    /** A folder of the type with n tiny JPEG photos, saved as the camera screen saves them. */
    public static ParentFolderInfo folder(int type, int n) throws Exception {
        ParentFolderInfo folder = new ParentFolderInfo(null, "文件夹", type, "2024-01-01");
        // The id returned by saveFolder is set on the object because every photo row below points
        // at it.
        folder.setId(ParentFolderRepository.saveFolder(folder));
        for (int i = 0; i < n; i++) {
            // Files are named by type and index, so two folders of the same type in one test would
            // write the same files.
            File f = new File(Environment.getExternalStorageDirectory(), "p" + type + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each picture is one pixel wider than the last (4x3, 5x3, 6x3), so no two files
                // are the same.
                Bitmap.createBitmap(4 + i, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PhotoInfo p = new PhotoInfo();
            p.setType(type);
            p.setParentFolderId(folder.getId());
            p.setFilePath(f.getPath());
            p.setFileName(f.getName());
            PhotoRepository.savePhoto(p);
        }
        return folder;
    }

    /** The folder's name as stored: greenDAO's identity scope would hand back the object the screen renamed. */
    static String storedName() {
        // Detaching the cached folder objects makes findAll read the row from the database again.
        MyApplication.getDaoSession().getParentFolderInfoDao().detachAll();
        return ParentFolderRepository.findAll().get(0).getName();
    }

    /** The last view showing the text (the bottom bar's button where the edit bar has one too). */
    PhotoListActivity open(ParentFolderInfo folder) {
        return start(PhotoListActivity.class, new Intent().putExtra("parentFolder", folder));
    }

    static void tapItem(PhotoListActivity a, int position) {
        // The item click goes through the grid's listener with no item view; idle lets the
        // resulting toast, dialog or intent appear.
        a.gridView.performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void editSelectSaveAndDeleteToRecycleBin() throws Exception {
        ParentFolderInfo folder = folder(1, 3);
        PhotoListActivity a = open(folder);
        assertEquals(3, a.gridView.getAdapter().getCount());

        a.tv_edit.performClick();
        idle();
        assertEquals(View.VISIBLE, a.ll_edit.getVisibility());
        // In edit mode with nothing chosen, saving gives a warning.
        click(a, "保存");
        assertEquals("请选择需要保存到相册的图片", latestToast());

        tapItem(a, 1);
        PhotoInfo chosen = a.photos.get(1);
        assertTrue(chosen.isChoose());
        click(a, "保存");
        assertEquals("保存成功", latestToast());
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The chosen photo is copied into the public Pictures directory under its own file name.
        assertTrue(new File(album, chosen.getFileName()).length() > 0);

        click(a, "删除");
        Dialog tip = ShadowDialog.getLatestDialog();
        // Confirming moves the photo to the recycle bin. It leaves the grid and the folder's rows
        // but stays stored as deleted, with the same id.
        tip.findViewById(R.id.bt_sure).performClick();
        idle();
        assertEquals(2, a.gridView.getAdapter().getCount());
        assertEquals(2, PhotoRepository.findByFolderId(folder.getId()).size());
        List<PhotoInfo> trashed = PhotoRepository.findDeleted();
        assertEquals(1, trashed.size());
        assertEquals(chosen.getId(), trashed.get(0).getId());

        a.tv_edit.performClick();
        idle();
        assertEquals(View.GONE, a.ll_edit.getVisibility());
        // Outside edit mode the same tap opens the viewer. Its data holds only the two photos
        // left, and index 1 is the tapped position.
        tapItem(a, 1);
        Intent show = nextStarted(a);
        assertEquals(PhotoShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("index", -1));
        assertEquals(2, ((ArrayList<?>) show.getSerializableExtra("data")).size());
    }

    @Test
    public void renameKeepsNameOnEmptyTextAndSavesNewName() throws Exception {
        ParentFolderInfo folder = folder(1, 1);
        PhotoListActivity a = open(folder);
        a.tv_folderName.performClick();
        idle();
        // Confirming with the name field untouched keeps the old name.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        idle();
        assertEquals("文件夹", storedName());

        a.tv_folderName.performClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_newName)).setText("合同");
        rename.findViewById(R.id.bt_sure).performClick();
        idle();
        assertEquals("合同", a.tv_folderName.getText().toString());
        // The new name replaces the old one in place, so there is still one folder row.
        assertEquals(1, ParentFolderRepository.findAll().size());
        assertEquals("合同", storedName());
    }

    @Test
    public void reverseOrderThenShareAllOrSelected() throws Exception {
        PhotoListActivity a = open(folder(1, 3));
        Long first = a.photos.get(0).getId();
        click(a, "倒序");
        // Reversing puts the first of three photos at position 2, and the viewer receives the list
        // in that reversed order.
        assertEquals(first, a.photos.get(2).getId());
        tapItem(a, 0);
        Intent show = nextStarted(a);
        assertEquals(first, ((PhotoInfo) ((ArrayList<?>) show.getSerializableExtra("data")).get(2)).getId());

        click(a, "分享");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_jpg).performClick();
        // With nothing chosen, sharing as JPEG sends all three photos. In edit mode with one
        // chosen, it sends just that one.
        assertEquals(3, nextStarted(a).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        a.tv_edit.performClick();
        tapItem(a, 2);
        click(a, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jpg).performClick();
        assertEquals(1, nextStarted(a).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void idCardFolderOpensIdCardViewer() throws Exception {
        // Type 6 folders open IdCardShowActivity instead, which also receives the type.
        PhotoListActivity a = open(folder(6, 2));
        tapItem(a, 1);
        Intent show = nextStarted(a);
        assertEquals(IdCardShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("index", -1));
        assertEquals(6, show.getIntExtra("type", 0));
    }
}
