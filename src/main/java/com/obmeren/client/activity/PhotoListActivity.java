/*
 * Shows the photos of one folder in a grid and lets the user open, add, reorder, share, export,
 * rename and trash them. The folder comes from the launching intent in initViews. Its type chooses
 * the viewer screen, the album pick limit and the type stamped on new photos. The photos list is
 * the shared state: onResume, album import and delete reload it from PhotoRepository by folder id,
 * and reverseOrder replaces it with a reversed copy. Each change is handed to the adapter. The
 * editing flag decides whether a grid tap opens a viewer or flips the item's choose flag, which
 * share, save and delete then read.
 */
package com.obmeren.client.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.obmeren.client.R;
import com.obmeren.client.adapter.PhotoListAdapter;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.certificateCamera.CameraActivity;
import com.obmeren.client.utils.BitmapUtil;
import com.obmeren.client.utils.FileUtil;
import com.obmeren.client.utils.ToastUtils;
import com.obmeren.client.dao.ParentFolderRepository;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.dialog.RenameDialog;
import com.obmeren.client.dialog.ShareDialog;
import com.obmeren.client.dialog.TipDialog;
import com.obmeren.client.http.BaseRes;

import java.util.ArrayList;

public class PhotoListActivity extends BaseActivity {

    PhotoListAdapter adapter;
    /**
     * The folder being listed, read only from the intent extras. Its id keys the repository lookup
     * and is stored on each imported photo.
     */
    ParentFolderInfo parentFolder;

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_folderName)
    TextView tv_folderName;

    /**
     * Holds the folder's type, or stays 0 when the intent carries no extras. It is passed to the
     * adapter, both viewers and the camera screen.
     */
    int type = 0;

    /**
     * The list the grid currently shows. reloadPhotos and reverseOrder replace the instance rather
     * than editing it, so each one hands the new list to the adapter.
     */
    ArrayList<PhotoInfo> photos = new ArrayList<>();
    /**
     * When true, grid taps toggle selection, the edit bar is shown and share sends only the chosen
     * photos.
     */
    boolean editing = false;

    @Override
    protected void bindHeader(LinearLayout linTitleBar, TextView tvTitle, TextView txtAction, ImageView imgAction) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void initViews() {

        if (getIntent().getExtras() != null) {
            parentFolder = (ParentFolderInfo) getIntent().getExtras().get("parentFolder");
            type = parentFolder.getType();
            tv_folderName.setText(parentFolder.getName());
        }


        // The adapter is created after type is read, so it receives the folder's type rather than
        // the default 0.
        adapter = new PhotoListAdapter(this, type);
        gridView.setAdapter(adapter);

        applyStatusBarPadding(rl_top);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editing) {
                    if (type != 6) {//类型 6（证件类）用另一个页面
                        startPhotoShow(position);
                    } else {
                        startIdCardShow(position);
                    }
                } else {
                    // The position indexes photos, the same list last given to the adapter.
                    // Re-sending the list makes the grid redraw the changed selection.
                    photos.get(position).setChoose(!photos.get(position).isChoose());
                    adapter.setPhotos(photos);
                }
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });


    }

    /**
     * Keeps the button label, the adapter's select mode and the bottom edit bar in step with the
     * flag. Leaving edit mode does not clear the choose flags here.
     */
    private void toggleEditMode() {
        editing = !editing;
        tv_edit.setText(editing ? "取消" : "编辑");
        adapter.setSelectMode(editing);
        ll_edit.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the whole list plus the tapped index, so the viewer starts at the tapped photo in the
     * same order the grid shows, including a reversed order.
     */
    private void startPhotoShow(int position) {
        startActivity(new Intent(this, PhotoShowActivity.class)
                .putExtra("type", type)
                .putExtra("data", photos)
                .putExtra("index", position));
    }

    private void startIdCardShow(int position) {
        startActivity(new Intent(this, IdCardShowActivity.class)
                .putExtra("type", type)
                .putExtra("data", photos)
                .putExtra("index", position));
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onSuccess(BaseRes result) {

    }

    @Override
    public void onFailure(Class<? extends BaseRes> clazz, String failCode) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> clazz, String failCode, int statusCode) {

    }


    /**
     * 获取项目
     */
    private void reloadPhotos() {

        // Rebuilds the list from the repository for this folder id, which discards any reversed
        // order set by reverseOrder.
        photos = PhotoRepository.findByFolderId(parentFolder.getId());

        adapter.setPhotos(photos);
    }

    @Override
    protected void onResume() {
        // Reloading on each resume makes the grid match the repository whenever the activity
        // returns to the front, for example after CameraActivity.
        super.onResume();
        reloadPhotos();
    }

    public void clickNamed(View view) {
        new RenameDialog(this, null)
                .setSureListener(new RenameDialog.OnSureListener() {
                    @Override
                    public void clickSure(String text, Object data) {
                        // Empty input is ignored and leaves the name, the stored folder and the
                        // title unchanged. Otherwise the folder is saved before the title is
                        // updated.
                        if (!TextUtils.isEmpty(text)) {
                            parentFolder.setName(text);
                            ParentFolderRepository.saveFolder(parentFolder);
                            tv_folderName.setText(text);
                        }
                    }
                });
    }


    public void onClickTake(View view) {
        CameraActivity.start(this, type, parentFolder);
    }

    public void onClickAlbum(View view) {
        // At most 9 images can be picked, or 2 for a type 6 folder.
        RxGalleryFinal.with(this)
                .image()
                .multiple()
                .maxSize(parentFolder.getType() != 6 ? 9 : 2)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // Each picked image becomes a PhotoInfo with the folder's type and id and
                        // the image's original path, and is saved one at a time. The reload at the
                        // end then replaces the list with what the repository returns.
                        ArrayList<MediaBean> beans = (ArrayList<MediaBean>) imageMultipleResultEvent.getResult();
                        for(int i = 0; i< beans.size(); i++){
                            PhotoInfo info = new PhotoInfo();
                            info.setType(type);
                            info.setParentFolderId(parentFolder.getId());
                            info.setFilePath(beans.get(i).getOriginalPath());
                            PhotoRepository.savePhoto(info);
                            photos.add(info);
                        }
                        reloadPhotos();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })
                .openGallery();
    }

    public void onClickShare(View view) {
        // In edit mode only the chosen photos are shared, and this list may be empty. Outside edit
        // mode the whole folder list is shared.
        if(editing) {
            ArrayList<PhotoInfo> selected = new ArrayList<>();
            for(PhotoInfo photoInfo : photos){
                if(photoInfo.isChoose()){
                    selected.add(photoInfo);
                }
            }
            new ShareDialog(this, selected);
        }else{
            new ShareDialog(this, photos);
        }
    }

    public void onClickSec(View view) {
        reverseOrder();
    }

    /**
     * Builds a new reversed list rather than reversing in place; with fewer than 2 items there is
     * nothing to do. Example: [a, b, c] becomes [c, b, a].
     */
    private void reverseOrder(){
        if(photos == null || photos.size() < 2){
            return;
        }
        ArrayList<PhotoInfo> list = new ArrayList<>();
        for(int i = photos.size()-1; i> -1; i--){
            list.add(photos.get(i));
        }
        // The new order is not stored, so the next reloadPhotos, including the one in onResume,
        // brings back the repository order.
        photos = list;
        adapter.setPhotos(photos);
    }

    public void onClickMove(View view) {
        //移动。
    }

    /**
     * Behaves the same as onClickShare, so in edit mode it shares only the chosen photos.
     */
    public void onClickShareSome(View view) {
        onClickShare(view);
    }

    public void onClickSave(View view) {
        //导出图片
        saveSelectedToAlbum();
    }


    /**
     * 保存到相册
     */
    private void saveSelectedToAlbum() {
        // Set once any photo is chosen, so the toast can tell a completed save from an empty
        // selection. Each chosen photo is saved under the file name taken from its own path.
        boolean hasSelected = false;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).isChoose()) {
                //保存到相册
                hasSelected = true;
                BitmapUtil.saveToAlbum(PhotoListActivity.this, photos.get(i).getFilePath(), FileUtil.getFileName(photos.get(i).getFilePath()));
            }
        }
        if(hasSelected) {
            ToastUtils.show(PhotoListActivity.this, "保存成功");
        } else {
            ToastUtils.show(PhotoListActivity.this, "请选择需要保存到相册的图片");
        }
    }

    public void onClickDelete(View view) {
        // Deletion runs only from the dialog's confirm callback.
        new TipDialog(this, "是否确认删除？", null).setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void clickSure(Object data) {
                deleteSelected();
            }
        });
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    private void deleteSelected() {
        // Chosen photos are handed to the repository's trash rather than removed from the list
        // directly. The reload afterwards rebuilds the grid from the repository.
        for(int i = 0; i< photos.size(); i++){
            if (photos.get(i).isChoose()) {
                PhotoRepository.moveToTrash(photos.get(i));
            }
        }
        reloadPhotos();
    }

}
