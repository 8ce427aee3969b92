/*
 * Runs a full-screen camera screen that collects up to maxCount photos, either shot through
 * CameraPreview or picked from the gallery, and hands them on as a saved folder. A shot is written
 * to a cache file, decoded, cropped to the on-screen region of the crop frame, optionally rotated,
 * written as JPEG to an output file and appended to photos. Gallery picks are appended with their
 * original paths. cameraType drives the crop frame drawn by updateLayout, the file names from
 * createCacheFile and createOutputFile, the selected tab and the next screen chosen in
 * submitPhotos. The photos list is shared between the UI thread and the worker thread that saves
 * each shot, and a tab change is undone while that list is non-empty.
 */
package com.obmeren.client.certificateCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.obmeren.client.R;
import com.obmeren.client.activity.IdCardFixActivity;
import com.obmeren.client.activity.PhotoShowActivity;
import com.obmeren.client.dao.ParentFolderRepository;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dialog.TipDialog;
import com.obmeren.client.utils.BitmapUtil;
import com.obmeren.client.utils.AppUtils;
import com.obmeren.client.utils.ImageLoadUtil;
import com.obmeren.client.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends Activity implements View.OnClickListener {

    private CameraPreview cameraPreview;
    private ImageView flashButton;
    private TextView albumText;   //查看相册
    private ImageView albumImage;     //显示最后一张拍好的图片
    private TextView countText;   // 显示已经拍摄的照片总数
    private TextView finishText;   // 完成
    private TabLayout tabLayout;

    private View cropContainer;
    private ImageView cropImage;   //图片边框
    private LinearLayout contentLayout;  //裁剪区域图层

    private ImageView backImage;

    // 拍照类型
    private int cameraType;

    /**
     * Upper bound on photos: takePicture refuses once photos.size() reaches it, and the gallery
     * picker is limited to the remaining maxCount - photos.size() slots.
     */
    int maxCount = 9;
    /**
     * Position of the last accepted tab, used to switch back when a tab change is refused because
     * photos is non-empty.
     */
    int selectedTab = 0;

    /**
     * Photos collected in this session in the order they were added. Entries are appended from the
     * gallery callback and from the capture worker thread, and read on the UI thread for the
     * counter and thumbnail.
     */
    ArrayList<PhotoInfo> photos = new ArrayList<>();

    /**
     * Folder passed in by the caller; submitPhotos reuses it only if its type matches the folder
     * type it needs, otherwise it replaces it.
     */
    ParentFolderInfo parentFolder;

    /**
     * Launches the screen with a camera type and an optional folder, both carried as intent extras
     * that onCreate reads back.
     */
    public static void start(Activity activity, int type, ParentFolderInfo parentFolderInfo) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("parentFolderInfo", parentFolderInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 3 is used when no extra is given; it hides the frame image in updateLayout and maps
        // to the companyInfo file names in the file helpers.
        cameraType = getIntent().getIntExtra("type", 3);
        // Expects the intent to carry extras, as start provides; the folder value itself may be
        // null, in which case submitPhotos creates a new one.
        parentFolder = (ParentFolderInfo) getIntent().getExtras().get("parentFolderInfo");
        setContentView(R.layout.activity_camera);

        cameraPreview = (CameraPreview) findViewById(R.id.camera_surface);
        albumText = (TextView) findViewById(R.id.tv_album);
        albumImage = (ImageView) findViewById(R.id.img_album);
        countText = (TextView) findViewById(R.id.tv_count);
        finishText = (TextView) findViewById(R.id.tv_finish);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        cropContainer = findViewById(R.id.camera_crop_container);
        cropImage = (ImageView) findViewById(R.id.camera_crop);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        backImage = (ImageView) findViewById(R.id.img_back);
        flashButton = (ImageView) findViewById(R.id.camera_flash);
        cameraPreview.setOnClickListener(this);
        findViewById(R.id.camera_take).setOnClickListener(this);
        flashButton.setOnClickListener(this);
        finishText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // Tabs must exist before the switch below selects one; the listener added in setupTabs
        // then sets cameraType and maxCount for the chosen tab.
        setupTabs();

        // Sizes the preview and crop frame for the incoming cameraType before any tab change can
        // alter it.
        updateLayout();

        //根据类型选中对应的选项卡
        switch (cameraType) {
            // Only types 7 and 8 map to a tab; other types leave the default first tab selected
            // while keeping their own cameraType.
            case 7:
                tabLayout.getTabAt(0).select();
                break;
            case 8:
                tabLayout.getTabAt(1).select();
                break;
        }
        // Thumbnail and count stay hidden until the first photo is added.
        albumImage.setVisibility(View.INVISIBLE);
        countText.setVisibility(View.INVISIBLE);
    }

    //选项卡设置
    private void setupTabs() {
        // Tab 0 corresponds to type 7 and tab 1 to type 8, matching the switch in onCreate.
        tabLayout.addTab(tabLayout.newTab().setText("拍照取字"));
        tabLayout.addTab(tabLayout.newTab().setText("拍照翻译"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A change of type while photos are pending is undone by reselecting the previous
                // tab, so pending photos are not mixed with another tab's type.
                if (photos.size() != 0) {
                    ToastUtils.show(CameraActivity.this, "请先处理之前拍的照片或选择的照片");
                    tabLayout.getTabAt(selectedTab).select();
                } else {
                    switch (tab.getPosition()) {
                        case 0:
                            cameraType = 7;
                            maxCount = 9;
                            break;
                        case 1:
                            cameraType = 8;
                            maxCount = 9;
                            break;
                    }
                    updateLayout();
                    // Recorded after the layout update so that a later refused switch returns to
                    // this tab.
                    selectedTab = tab.getPosition();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 刷新裁剪框的大小
     */
    private void updateLayout() {
        // Using the smaller display dimension gives the same result in portrait and landscape.
        int shortSize = Math.min(
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels
        );

        // 16:9 height for the preview, matching the 16:9 sizes chooseBestSize prefers; for a short
        // side of 720, 720 / 9 * 16 = 1280.
        int longSize = (int) (shortSize / 9f * 16f);

        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(shortSize, longSize);
        previewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cameraPreview.setLayoutParams(previewLayoutParams);


        // The ID-card frame is 80% of the short side wide with a 30:43 width-to-height ratio; for
        // a short side of 1080 that is 864 wide and 864 * 43 / 30 = 1238 high after truncation.
        int cropWidth = (int) (0.8 * shortSize);
        int cropHeight = (int) (cropWidth * 43 / 30f);

        LinearLayout.LayoutParams cropLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams cropImageLayoutParams = new LinearLayout.LayoutParams(cropWidth, cropHeight);

        // Types 1, 2 and 6 get the fixed-size frame; every other type stretches the frame to fill
        // its container, so the crop computed in takePicture spans the container's full width.
        if (!(cameraType == 1 ||cameraType == 6 ||
                cameraType == 2)) {
            cropContainer.setLayoutParams(cropLayoutParams);
            cropImage.setLayoutParams(cropLayoutParams);
        } else {
            cropContainer.setLayoutParams(cropLayoutParams);
            cropImage.setLayoutParams(cropImageLayoutParams);
        }


        // Types 1 and 6 show the front-side outline and type 2 the back-side outline; other types
        // hide the frame image, though its bounds still define the crop.
        switch (cameraType) {
            case 1:
            case 6:
                cropImage.setVisibility(View.VISIBLE);
                cropImage.setImageResource(R.mipmap.camera_idcard_front);
                break;
            case 2:
                cropImage.setVisibility(View.VISIBLE);
                cropImage.setImageResource(R.mipmap.camera_idcard_back);
                break;
            default:
                cropImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id; a tap on the preview itself triggers a one-off autofocus.
        switch (v.getId()) {
            case R.id.camera_surface:
                cameraPreview.autoFocus();
                break;
            case R.id.tv_album:
                // When the list is full the picker is not opened; otherwise it is limited to the
                // free slots, e.g. 9 - 4 = 5 images.
                if (photos.size() == maxCount) {
                    ToastUtils.show(this, "拍照完毕，请点击完成");
                } else {
                    // RxGalleryFinal delivers the multiple-selection result through the RxBus
                    // disposable below.
                    RxGalleryFinal.with(CameraActivity.this)
                            .image()
                            .multiple()
                            .maxSize(maxCount - photos.size())
                            .imageLoader(ImageLoaderType.GLIDE)
                            .subscribe(new RxBusResultDisposable() {
                                @Override
                                protected void onEvent(Object o) throws Exception {
                                    onImageResult((ImageMultipleResultEvent) o);
                                }

                                protected void onImageResult(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                    // Each picked image becomes a PhotoInfo pointing at its
                                    // original path; gallery picks are neither cropped nor copied.
                                    ArrayList<MediaBean> pickedImages = (ArrayList<MediaBean>) imageMultipleResultEvent.getResult();
                                    for (int i = 0; i < pickedImages.size(); i++) {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setType(cameraType);
                                        info.setFilePath(pickedImages.get(i).getOriginalPath());
                                        photos.add(info);
                                        // After one pick of type 1 the type moves to 2, so when
                                        // two images are picked as type 1 the first is tagged 1
                                        // and the second 2, mirroring the switch after a
                                        // front-side shot.
                                        cameraType = cameraType == 1 ? 2 : cameraType;
                                    }
                                    // Redraws the frame in case the type changed from 1 to 2.
                                    updateLayout();
                                    albumImage.setVisibility(View.VISIBLE);
                                    // The thumbnail shows the most recently added photo.
                                    if (photos.size() != 0) {
                                        ImageLoadUtil.load(CameraActivity.this, photos.get(photos.size() - 1).getFilePath(), albumImage);
                                    }
                                    countText.setVisibility(View.VISIBLE);
                                    countText.setText(photos.size() + "");
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                }
                            })
                            .openGallery();
                }
                break;
            case R.id.camera_flash:
                // toggleFlash returns the new torch state, which is false also when there is no
                // camera or no flash mode, so the icon shows off in those cases.
                boolean isFlashOn = cameraPreview.toggleFlash();
                flashButton.setImageResource(isFlashOn ? R.mipmap.icon_camera_on : R.mipmap.icon_camera_off);
                break;
            case R.id.camera_take:
                takePicture();
                break;
            case R.id.tv_finish:
                // 完成返回列表，显示拍摄的照片
                submitPhotos();
                break;
            case R.id.img_back:
                // With pending photos a confirmation dialog is built whose confirm action closes
                // the screen; with none the screen closes at once.
                if (photos != null && photos.size() > 0) {
                    TipDialog dialog = new TipDialog(this, "您还有文件需要处理，确认退出？", null);
                    dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
                        @Override
                        public void clickSure(Object data) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // Guard on the UI thread; the worker repeats the limit check when the picture arrives.
        if (photos.size() >= maxCount) {
            ToastUtils.show(this, "拍照完成，请点击完成");
        } else {
            // The preview is disabled during capture and enabled again either after a successful
            // shot below the limit or after an I/O failure.
            cameraPreview.setEnabled(false);
            cameraPreview.takePicture(new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera camera) {
                    // The preview stays frozen on the shot until restartPreview is called after
                    // saving.
                    camera.stopPreview();

                    // File writes, decoding and cropping run off the UI thread, and view updates
                    // go back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (photos.size() == maxCount) {
                                    ToastUtils.show(CameraActivity.this, "拍照完毕，请点击完成");
                                    return;
                                } else {
                                    //创建原始照片存储文件
                                    final File takePhotoFile = createCacheFile();
                                    // Raw JPEG bytes go to a fixed cache name per type, so each
                                    // shot overwrites the previous raw file before it is deleted
                                    // below.
                                    FileOutputStream fos = new FileOutputStream(takePhotoFile);
                                    fos.write(data);
                                    fos.close();

                                    //加载照片文件
                                    Bitmap originalPhotoBitmap = BitmapFactory.decodeFile(takePhotoFile.getPath());

                                    // Crop bounds are fractions of the preview: horizontal ones
                                    // from the frame image's left and right, vertical ones from
                                    // the content layout's top and bottom relative to the preview
                                    // top. For a 1080-wide preview with the frame from 108 to 972,
                                    // left = 0.1 and right = 0.9, so a 1920-wide bitmap is cropped
                                    // from x 192 with width 1536.
                                    float left = (float) cropImage.getLeft() / (float) cameraPreview.getWidth();
                                    float top = (float) (contentLayout.getTop() - cameraPreview.getTop()) / (float) cameraPreview.getHeight();
                                    float right = (float) cropImage.getRight() / (float) cameraPreview.getWidth();
                                    float bottom = (float) (contentLayout.getBottom() - cameraPreview.getTop()) / (float) cameraPreview.getHeight();

                                    Bitmap cropped = Bitmap.createBitmap(
                                            originalPhotoBitmap,
                                            (int) (left * originalPhotoBitmap.getWidth()),
                                            (int) (top * originalPhotoBitmap.getHeight()),
                                            (int) ((right - left) * originalPhotoBitmap.getWidth()),
                                            (int) ((bottom - top) * originalPhotoBitmap.getHeight())
                                    );


                                    // The output path depends on cameraType: timestamped files for
                                    // types 1, 2, 7 and 8, and fixed names in the external cache
                                    // for the others.
                                    final File cropPhotoFile = createOutputFile();


                                    // ID-card sides are rotated by -90 degrees before saving;
                                    // other types keep the cropped orientation.
                                    if (cameraType == 1 || cameraType == 2) {
                                        cropped = BitmapUtil.rotateBitmap(cropped, -90);
                                    }

                                    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(cropPhotoFile));
                                    // Quality 100 JPEG, flushed and closed before the path is
                                    // stored, so the file is complete when it is read back.
                                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                    os.flush();
                                    os.close();

                                    PhotoInfo info = new PhotoInfo();
                                    info.setFilePath(cropPhotoFile.getPath());
                                    info.setType(cameraType);
                                    // Appended from the worker thread before the UI update below
                                    // reads the new count.
                                    photos.add(info);

                                    //删除原始照片文件
                                    if (takePhotoFile.exists()) {
                                        takePhotoFile.delete();
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            albumImage.setVisibility(View.VISIBLE);
                                            countText.setVisibility(View.VISIBLE);
                                            albumImage.setImageBitmap(BitmapFactory.decodeFile(cropPhotoFile.getPath()));
                                            countText.setText(photos.size() + "");
                                            tabLayout.setSelected(false);
                                            // Below the limit the preview restarts for the next
                                            // shot, and a front-side shot moves the type to 2 and
                                            // redraws the back-side frame; at the limit the
                                            // preview stays frozen and disabled.
                                            if (photos.size() < maxCount) {
                                                if (cameraType == 1) {
                                                    cameraType = 2;
                                                    updateLayout();
                                                }
                                                cameraPreview.setEnabled(true);
                                                cameraPreview.restartPreview();
                                            } else {
                                                cameraPreview.setEnabled(false);
                                            }
                                        }
                                    });
                                    // Returns so that the failure block below runs only after an
                                    // exception.
                                    return;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            //fail
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a FileNotFoundException or other IOException the preview
                                    // is made clickable again.
                                    cameraPreview.setEnabled(true);
                                }
                            });
                        }
                    }).start();
                }
            });
        }
    }

    //提交照片时 创建或复用一个 parentFolderInfo 并保存照片
    private void submitPhotos() {
        // While cameraType is still 2 with a single photo, only the front side exists, so
        // submission waits for the back side.
        if (photos != null && photos.size() == 1 && cameraType == 2) {
            ToastUtils.show(this, "您还需要再拍一张身份证反面照片");
        } else if (photos == null || photos.size() == 0) {
            // With no photos the screen closes without saving anything.
            finish();
        } else {
            int useParentFolderType;
            // Both ID-card sides are filed under folder type 6; other types use their own value as
            // the folder type.
            if (cameraType == 1 || cameraType == 2) {
                useParentFolderType = 6;
            } else {
                useParentFolderType = cameraType;
            }
            // Replaces the folder only when it is absent or of another type; a matching one gets
            // its date, name and type refreshed and is saved again.
            if(parentFolder == null || parentFolder.getType() != useParentFolderType)
                parentFolder = new ParentFolderInfo();
            parentFolder.setDate(AppUtils.getDate());
            parentFolder.setName(AppUtils.getTypeName(useParentFolderType) + AppUtils.getDate());
            parentFolder.setType(useParentFolderType);
            // The id returned by saveFolder is set on the folder and on every photo before that
            // photo is saved, linking them.
            long id = ParentFolderRepository.saveFolder(parentFolder);
            parentFolder.setId(id);
            for (int i = 0; i < photos.size(); i++) {
                photos.get(i).setParentFolderId(id);
                long photoId = PhotoRepository.savePhoto(photos.get(i));
                photos.get(i).setId(photoId);
            }
            // Type 2, a completed ID-card pair, goes to IdCardFixActivity together with the
            // folder; other types open PhotoShowActivity at the first photo.
            if (cameraType == 2) {
                startActivity(new Intent(this, IdCardFixActivity.class)
                        .putExtra("photos", photos)
                        .putExtra("parentFolder", parentFolder));
            } else {
                startActivity(new Intent(this, PhotoShowActivity.class).putExtra("type", cameraType)
                        .putExtra("data", photos).putExtra("index", 0));
            }
            finish();
        }
    }

    /**
     * Returns a fixed name in the external cache per type, e.g. idCardFront.jpg for type 1, so
     * repeated shots of one type reuse the same file.
     */
    private File createCacheFile() {
        File cacheFile;
        switch (cameraType) {
            case 1:
                cacheFile = new File(getExternalCacheDir(), "idCardFront.jpg");
                break;
            case 2:
                cacheFile = new File(getExternalCacheDir(), "idCardBack.jpg");
                break;
            case 3:
            case 4:
                cacheFile = new File(getExternalCacheDir(), "companyInfo.jpg");
                break;
            default:
                cacheFile = new File(getExternalCacheDir(), "picture.jpg");
                break;
        }
        return cacheFile;
    }

    /**
     * On every call, makes sure the Scanner folder and its three hidden subfolders exist on
     * external storage, then picks a file by cameraType.
     */
    private File createOutputFile() {
        String scannerFile = Environment.getExternalStorageDirectory().toString() + "/Scanner";
        File scanners = new File(scannerFile);
        if (!scanners.exists()) {
            scanners.mkdirs();
        }
        String idCardStr = scannerFile + "/.idCard";
        File idCardDir = new File(idCardStr);
        if (!idCardDir.exists()) {
            idCardDir.mkdirs();
        }

        String getWordStr = scannerFile + "/.getWord";
        File getWordDir = new File(getWordStr);
        if (!getWordDir.exists()) {
            getWordDir.mkdirs();
        }

        String getTranslateStr = scannerFile + "/.getTranslate";
        File getTranslateDir = new File(getTranslateStr);
        if (!getTranslateDir.exists()) {
            getTranslateDir.mkdirs();
        }

        File outputFile;
        switch (cameraType) {
            // Names carry System.currentTimeMillis(), so successive shots do not overwrite each
            // other unless they fall in the same millisecond.
            case 1:
                // 保存到存储空间
                outputFile = new File(idCardDir, "idCardFront0" + System.currentTimeMillis() + ".jpg");
                break;
            case 2:
                outputFile = new File(idCardDir, "idCardBack0" + System.currentTimeMillis() + ".jpg");
                break;
            // Types 3 and 4 share one fixed crop file, so each save replaces the previous one.
            case 3:
            case 4:
                // 保存到应用data/cache下
                outputFile = new File(getExternalCacheDir(), "companyInfoCrop.jpg");
                break;
            case 7:
                outputFile = new File(getWordDir, "word0" + System.currentTimeMillis() + ".jpg");
                break;
            case 8:
                outputFile = new File(getTranslateDir, "translate0" + System.currentTimeMillis() + ".jpg");
                break;
            default:
                // 保存到应用data/cache下
                outputFile = new File(getExternalCacheDir(), "pictureCrop.jpg");
                break;
        }
        return outputFile;
    }

}
