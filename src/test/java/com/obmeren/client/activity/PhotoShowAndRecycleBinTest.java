/*
 * Tests the photo viewer PhotoShowActivity and RecycleBinActivity on folders built by
 * PhotoListActivityTest.folder(). The viewer gets the type, the folder's photo list and a start
 * index, and shows its place as current/total. It swaps the current photo's file when an
 * EB_CropImage event answers its crop request, and moves photos to the recycle bin. The bin screen
 * either restores a photo to its folder or removes its row. Stored rows are read through stored(),
 * which skips greenDAO's cached objects.
 */
package com.obmeren.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.EB_CropImage;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.PhotoRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static com.obmeren.client.activity.PhotoListActivityTest.folder;
import static org.junit.Assert.*;

public class PhotoShowAndRecycleBinTest extends AppTestCase {

    /** The viewer opened as PhotoListActivity opens it: the folder's photos, the tapped index. */
    PhotoShowActivity show(ParentFolderInfo folder, int index) {
        // The index counts from 0 while the page label counts from 1, so index 1 of 3 shows 2/3.
        return start(PhotoShowActivity.class, new Intent().putExtra("type", folder.getType())
                .putExtra("data", PhotoRepository.findByFolderId(folder.getId())).putExtra("index", index));
    }

    /** The row as stored: greenDAO's identity scope would hand back the object the screen changed. */
    static PhotoInfo stored(Long id) {
        MyApplication.getDaoSession().getPhotoInfoDao().detachAll();
        // load gives null once the row has been removed for good.
        return MyApplication.getDaoSession().getPhotoInfoDao().load(id);
    }

    @Test
    public void pagesAndCropReplacesTheCurrentPhotosFile() throws Exception {
        ParentFolderInfo folder = folder(7, 3);
        PhotoShowActivity a = show(folder, 1);
        assertEquals("2/3", ((TextView) a.findViewById(R.id.wld_text_task)).getText().toString());
        a.vp_photo.setCurrentItem(2);
        idle();
        assertEquals("3/3", ((TextView) a.findViewById(R.id.wld_text_task)).getText().toString());

        PhotoInfo current = a.photos.get(2);
        String old = current.getFilePath();
        // An answer with no crop asked for changes nothing.
        EventBus.getDefault().post(new EB_CropImage("/nowhere/x.jpg"));
        idle();
        assertEquals(old, stored(current.getId()).getFilePath());

        click(a, "裁剪");
        Intent crop = nextStarted(a);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives the current photo's path.
        assertEquals(old, crop.getStringExtra("path"));
        String cropped = new File(new File(old).getParent(), "crop1.jpg").getPath();
        // Only the path is recorded, and no file is written there in this test.
        EventBus.getDefault().post(new EB_CropImage(cropped));
        idle();
        PhotoInfo saved = stored(current.getId());
        // Only page 3's row takes the new path and file name. Page 2 still points at its own
        // p7_1.jpg, no row is added, and the label stays 3/3.
        assertEquals(cropped, saved.getFilePath());
        assertEquals("crop1.jpg", saved.getFileName());
        assertTrue(stored(a.photos.get(1).getId()).getFilePath().endsWith("_1.jpg"));
        assertEquals(3, PhotoRepository.findByFolderId(folder.getId()).size());
        assertEquals("3/3", ((TextView) a.findViewById(R.id.wld_text_task)).getText().toString());
    }

    @Test
    public void shareAndDeleteToRecycleBin() throws Exception {
        ParentFolderInfo folder = folder(7, 2);
        PhotoShowActivity a = show(folder, 1);
        Long second = a.photos.get(1).getId();
        click(a, "分享");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_jpg).performClick();
        // Sharing from the viewer sends just the current photo.
        assertEquals(1, nextStarted(a).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        click(a, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        idle();
        // Deleting the second of two flags its row as deleted and leaves one page, shown as 1/1.
        assertTrue(stored(second).getDelete());
        assertEquals("1/1", ((TextView) a.findViewById(R.id.wld_text_task)).getText().toString());
        assertEquals(1, PhotoRepository.findByFolderId(folder.getId()).size());

        click(a, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        idle();
        assertEquals(2, PhotoRepository.findDeleted().size());
        // Deleting the last photo leaves nothing to show, and the viewer closes.
        assertTrue(a.isFinishing());
    }

    static void clickRow(RecycleBinActivity a, int position, int id) {
        RecyclerView rv = a.findViewById(R.id.rv_recycleBin);
        // The row must already be laid out, otherwise findViewHolderForAdapterPosition gives null.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    @Test
    public void recycleBinRecoversAndDeletes() throws Exception {
        ParentFolderInfo folder = folder(7, 2);
        for (PhotoInfo p : PhotoRepository.findByFolderId(folder.getId())) {
            PhotoRepository.moveToTrash(p);
        }
        RecycleBinActivity a = start(RecycleBinActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rv_recycleBin);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The test expects the bin's row 0 to be the first photo findDeleted returns.
        Long first = PhotoRepository.findDeleted().get(0).getId();

        clickRow(a, 0, R.id.tv_recover);
        ArrayList<PhotoInfo> back = PhotoRepository.findByFolderId(folder.getId());
        assertEquals(1, back.size());
        assertEquals(first, back.get(0).getId());
        assertEquals(1, PhotoRepository.findDeleted().size());
        assertEquals(1, rv.getAdapter().getItemCount());

        Long second = PhotoRepository.findDeleted().get(0).getId();
        // Deleting from the bin removes the row itself rather than flagging it, and the empty
        // notice appears. The recovered photo stays stored.
        clickRow(a, 0, R.id.tv_delete);
        assertNull(stored(second));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty).getVisibility());
        assertNotNull(stored(first));
    }
}
