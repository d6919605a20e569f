/*
 * Shows the device's images as a grid, newest first, lets the user toggle a bounded number of them
 * and optionally take a new photo, then returns the chosen paths. onCreate reads options from the
 * Intent and fills photos from MediaStore. It then hands photos and the selected path list to
 * PhotoGridAdapter, which holds the selection from then on. The adapter asks onItemCheck before
 * each toggle, so the count limit and single-choice behaviour are decided here. Camera and preview
 * results arrive through onActivityResult, which rewrites the adapter's selected list in place
 * before refreshing the grid and buttons.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.adapter.PhotoGridAdapter;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.entity.Photo;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.event.OnItemCheckListener;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.event.OnPhotoClickListener;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.utils.PhotoFileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选择图片：相册图片网格（新的在前），可拍照，完成后以 SELECTED_PHOTOS 返回选中的路径
 */
public class PhotoPickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the camera Intent. It differs from PhotoPreview.REQUEST_CODE so
     * onActivityResult can tell the two results apart.
     */
    private final static int REQUEST_TAKE_PHOTO = 1;

    private int maxCount;
    private boolean showCamera;
    /**
     * Filled once by loadPhotos; a camera result later inserts at index 0. The adapter holds this
     * same list object.
     */
    private List<Photo> photos = new ArrayList<>();
    private PhotoGridAdapter photoGridAdapter;
    private TextView tv_done;
    private TextView tv_preview;
    // 拍照输出的文件
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_photo_picker);
        // onActivityResult reads cameraFile to find the new photo, and the activity can be
        // recreated while the camera app is open. That is why the path saved in
        // onSaveInstanceState is read back here.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }

        Intent intent = getIntent();
        // These fallbacks match the builder defaults in PhotoPicker.
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        boolean showGif = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        boolean previewEnabled = intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        int column = intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3);
        ArrayList<String> selected = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (selected == null) {
            selected = new ArrayList<>();
        }

        // Fills photos synchronously on the main thread before the adapter is created.
        loadPhotos(showGif);

        // The adapter keeps this selected list object itself. Every later change, here and in
        // onActivityResult, edits it in place through getSelectedPhotos.
        photoGridAdapter = new PhotoGridAdapter(this, photos, selected, showCamera);
        photoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo imageItem, int selectedItemCount) {
                // 只选一张时直接换成新点的那张
                if (maxCount == 1 && selectedItemCount > 1) {
                    photoGridAdapter.clearSelection();
                    updateButtons(1);
                    return true;
                }
                // Returning false cancels the toggle. With maxCount 9 and nine chosen, a tenth tap
                // gives 10, and only the toast appears.
                if (selectedItemCount > maxCount) {
                    Toast.makeText(PhotoPickerActivity.this,
                            getString(R.string.picker_over_max, maxCount), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // 切换在返回之后才生效，按钮按切换后的数量显示
                updateButtons(selectedItemCount);
                return true;
            }
        });
        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position, boolean showCamera) {
                // Position 0 is the camera tile only when the grid was built with showCamera.
                // Photo clicks are handled through the check listener instead.
                if (showCamera && position == 0) {
                    takePhoto();
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.picker_recycler);
        // column comes from the builder, 3 by default, and becomes the span count.
        recyclerView.setLayoutManager(new GridLayoutManager(this, column));
        recyclerView.setAdapter(photoGridAdapter);

        tv_done = findViewById(R.id.picker_tv_done);
        tv_done.setOnClickListener(this);
        tv_preview = findViewById(R.id.picker_tv_preview);
        tv_preview.setOnClickListener(this);
        tv_preview.setVisibility(previewEnabled ? View.VISIBLE : View.GONE);
        // Sets the initial label, and enables both buttons only if preselected paths were passed
        // in.
        updateButtons();
    }

    // 查询相册图片，按添加时间倒序
    private void loadPhotos(boolean showGif) {
        // Only the id and file path are read, by column index 0 and 1 below, so the order of this
        // array matters.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Without GIFs, rows whose MIME type is image/gif are excluded; with GIFs, every image row
        // is returned.
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves photos empty, so the grid shows only the camera tile, if any.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            photos.add(new Photo(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file goes into the app's external Pictures directory, named from the current time in
        // yyyyMMdd_HHmmss form.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        cameraFile = new File(dir, name);
        // The camera app receives a content Uri rather than a file path, and the grant flags below
        // allow it to write the output there.
        Uri uri = PhotoFileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result comes back to onActivityResult with REQUEST_TAKE_PHOTO.
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            String path = cameraFile.getAbsolutePath();
            // 让系统相册也能看到这张照片
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            // The new photo gets id 0 because no MediaStore row has been read for it; selection
            // uses only its path.
            Photo photo = new Photo(0, path);
            // Index 0 keeps the newest-first order and places the photo right after the camera
            // tile.
            photos.add(0, photo);
            ArrayList<String> selected = photoGridAdapter.getSelectedPhotos();
            // With single choice, the new photo replaces any earlier pick.
            if (maxCount == 1) {
                selected.clear();
            }
            // The photo is selected only while there is room. With maxCount 3 and three already
            // chosen, it appears in the grid unselected.
            if (selected.size() < maxCount) {
                selected.add(path);
            }
            // A full refresh is needed because an item was inserted and several cells may have
            // changed selection state.
            photoGridAdapter.notifyDataSetChanged();
            updateButtons();
        } else if (requestCode == PhotoPreview.REQUEST_CODE) {
            // 预览里删掉的图片取消选中
            ArrayList<String> paths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Replacing the contents rather than the list object keeps the adapter's reference
            // valid.
            ArrayList<String> selected = photoGridAdapter.getSelectedPhotos();
            selected.clear();
            selected.addAll(paths);
            photoGridAdapter.notifyDataSetChanged();
            updateButtons();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_tv_done:
                Intent intent = new Intent();
                // Returns the adapter's own list object; nothing is copied at this point.
                intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photoGridAdapter.getSelectedPhotos());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.picker_tv_preview:
                // The preview builder copies this list, so deletions made there come back only
                // through onActivityResult.
                PhotoPreview.builder()
                        .setPhotos(photoGridAdapter.getSelectedPhotos())
                        .setCurrentItem(0)
                        .start(this);
                break;
        }
    }

    /**
     * Reads the live count from the adapter, for use after a change has already been applied.
     */
    private void updateButtons() {
        updateButtons(photoGridAdapter.getSelectedItemCount());
    }

    /**
     * The done label formats count and maxCount through picker_done, and both buttons are disabled
     * when count is zero.
     */
    private void updateButtons(int count) {
        tv_done.setText(getString(R.string.picker_done, count, maxCount));
        tv_done.setEnabled(count > 0);
        tv_preview.setEnabled(count > 0);
    }
}
