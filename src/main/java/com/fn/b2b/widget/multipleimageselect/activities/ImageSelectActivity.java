/*
 * Lets the user pick images from a paged gallery grid whose first cell opens the camera, and
 * returns the chosen images to the caller as a parcelable list under "images". Launch extras set
 * the static GalleryConfig limits, and ImageGallery holds the shared image list and selection,
 * which PicsViewActivity also reads and changes. The gallery listener fills the adapter page by
 * page, and grid taps toggle a selection or open the camera, the preview or the crop screen.
 * Results from the album, camera, preview and crop screens come back through onActivityResult and
 * are routed by request code.
 */
package com.fn.b2b.widget.multipleimageselect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.widget.multipleimageselect.bean.Image;
import com.fn.router.api.core.RouteRequest;

import app.gallery.GalleryConfig;
import app.gallery.ImageGallery;
import app.common.EmptyPermissionCallback;
import app.common.ImagePickHelper;
import app.common.PermissionHelper;
import imageadapter.ImageGridAdapter;
import app.request.NetConfigProvider;
import router.Router;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class ImageSelectActivity extends FNBaseActivity implements ImageGridAdapter.OnItemActionListener, View.OnClickListener {

    /**
     * Builds the camera intent and keeps the capture path and the pick type that
     * handleCameraResult and startCrop read later.
     */
    private ImagePickHelper cameraHelper = new ImagePickHelper();
    private String albumName;
    private ImageGridAdapter adapter;
    private TextView bottomTitle;
    private TextView okButton;
    private TextView errorTextView;
    private ProgressBar progressBar;
    private GridView gridView;
    /**
     * Follows the gallery's load states. The spinner shows while loading and hides once images
     * arrive or loading fails; the grid is hidden during a load and shown again only after a
     * success.
     */
    private ImageGallery.Listener imageListener = new ImageGallery.Listener() {
        @Override
        public void onImagesLoaded(List<Image> images, int count, boolean isFirstPage) {
            updateImageList(isFirstPage, images);
            progressBar.setVisibility(View.INVISIBLE);
            errorTextView.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadFailed() {
            progressBar.setVisibility(View.INVISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadStart() {
            progressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * The camera opens only after the camera permission is granted.
     */
    private EmptyPermissionCallback permissionCallback = new EmptyPermissionCallback() {
        @Override
        public void onAllGranted(int requestCode) {
            ImageSelectActivity.this.openCamera();
        }
    };

    /**
     * index is a gallery index, already shifted past the camera cell. Selecting another image when
     * the count has already reached maxSelect is refused: a toast shows and the checkbox is set
     * back to unchecked. Unselecting is always allowed.
     */
    private void toggleSelection(CheckBox checkBox, int index) {
        Image image = ImageGallery.getImage(index);
        if (!image.isSelected && ImageGallery.getSelectedCount() >= GalleryConfig.maxSelect) {
            ToastUtils.showShortToastText(getString(R.string.select_image_max_num, "" + GalleryConfig.maxSelect));
            checkBox.setChecked(false);
        } else {
            ImageGallery.getInstance().setSelectedAt(index, !image.isSelected);
        }
    }

    private void updateImageList(boolean isFirstPage, List<Image> images) {
        // A first page replaces the adapter's contents and gets a camera cell with id -1 put in
        // front, so adapter positions run one ahead of gallery indexes. Later pages are appended.
        if (isFirstPage) {
            // the first grid cell opens the camera
            Image cameraItem = new Image();
            cameraItem.id = -1L;
            cameraItem.isSelected = false;
            cameraItem.name = getString(R.string.image_select_camera);
            cameraItem.path = "";
            // An empty page is swapped for a new list so that the camera cell can still be
            // inserted.
            if (images.isEmpty()) {
                images = new ArrayList<>(1);
            }

            images.add(0, cameraItem);
            adapter.setImages(images);
        } else {
            adapter.addImages(images);
        }

        this.updateGridColumns();
    }

    /**
     * On success returns one Image that holds only the capture path. On cancel deletes the file at
     * that path if it exists. Other result codes do nothing.
     */
    private void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            ArrayList<Image> images = new ArrayList<>(10);
            Image image = new Image();
            image.path = this.cameraHelper.getCameraPath();
            images.add(image);
            result.putParcelableArrayListExtra("images", images);
            this.setResult(Activity.RESULT_OK, result);
            this.finish();
        } else if (resultCode == Activity.RESULT_CANCELED && !StringUtils.isEmpty(this.cameraHelper.getCameraPath())) {
            File file = new File(this.cameraHelper.getCameraPath());
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Crop result: on success the crop screen's data is passed back unchanged.
     */
    private void handlePickResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        }

    }

    /**
     * If the album screen asked to finish, its data becomes this screen's result. Otherwise its
     * intent replaces this one, so onResume reads the chosen album. Non-OK results are ignored.
     */
    private void handleAlbumResult(int resultCode, Intent data) {
        switch(resultCode) {
            case Activity.RESULT_OK:
                if (data.getBooleanExtra("finish", false)) {
                    this.setResult(Activity.RESULT_OK, data);
                    this.finish();
                } else {
                    this.setIntent(data);
                }
            default:
        }
    }

    /**
     * OK from the preview returns the current selection.
     */
    private void handlePreviewResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            this.finishWithSelection();
        }

    }

    private void onCancelConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.finish();
    }

    private static void onContinueClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Asks for more only while fewer images are held than the gallery total. For example, 40 of
     * 100 triggers a refresh, while 100 of 100 does nothing.
     */
    private static void loadMoreImages() {
        if (ImageGallery.getTotal() > ImageGallery.getImages().size()) {
            ImageGallery.refresh();
        }

    }

    /**
     * Fixes the grid at four columns with cells a quarter of the screen width wide, so a 1080 px
     * screen gives 270 px cells.
     */
    private void updateGridColumns() {
        if (this.adapter != null) {
            int itemSize = (int) (DeviceUtil.getInstance().getScreenWidth() / 4.0F);
            adapter.setItemSize(itemSize);
        }

        gridView.setNumColumns(4);
    }

    private void openCamera() {
        Intent intent = cameraHelper.createCameraIntent();
        // Request code 203 sends the result to handleCameraResult.
        this.startActivityForResult(intent, 203);
    }

    /**
     * With no selection it finishes without setting a result. Otherwise it copies the selected
     * images into an ArrayList so they can go into a parcelable extra.
     */
    private void finishWithSelection() {
        if (!ImageGallery.isSelectionEmpty()) {
            Intent result = new Intent();
            Collection<Image> selected = ImageGallery.getInstance().getSelectedImages();
            ArrayList<Image> images = new ArrayList<>(selected.size());
            images.addAll(selected);
            result.putParcelableArrayListExtra("images", images);
            this.setResult(Activity.RESULT_OK, result);
        }

        this.finish();
    }

    /**
     * A null uri does nothing. Otherwise it routes the image to the clipHeader screen with a side
     * length of 750 and the pick type; request code 100 brings the result back to
     * handlePickResult.
     */
    public void startCrop(Uri uri) {

        if (uri==null){
            return;
        }
        String url=NetConfigProvider.AppRoutes.schemePrefix+"clipHeader";
        RouteRequest routeRequest=new RouteRequest(this,url)
                .setData(uri)
                .putExtra("EXTRA_SIDE_LENGTH", 750)
                .putExtra("EXTRA_SRC_FROM", cameraHelper.getPickType())
                .setRequestCode(100);
        Router.getInstance().navigate(routeRequest);
    }

    @Override
    public void onItemAction(View view, int position, int flag) {
        // position is the adapter position; subtracting one maps it to a gallery index past the
        // camera cell. Flag 1 is a checkbox toggle and flag 2 is a cell tap.
        final int index = position - 1;
        if (flag == 1) {
            toggleSelection((CheckBox) view, index);
            updateSelectedCount(ImageGallery.getInstance().getSelectedImages().size());
        } else if (flag == 2) {
            // Cell 0 is the camera cell, which opens only through the permission request.
            if (position == 0) {
                PermissionHelper
                        .getInstance()
                        .requestCamera(this, permissionCallback);
            } else if (GalleryConfig.multiMode) {
                // In multi-select mode, opens the full-screen preview at the same gallery index;
                // request code 206 returns to handlePreviewResult.
                Intent intent = new Intent(this, PicsViewActivity.class);
                intent.putExtra("limit", GalleryConfig.maxSelect);
                intent.putExtra("position", index);
                this.startActivityForResult(intent, 206);
            } else {
                // In single-select mode with cameraEnabled set, the tapped image is returned at
                // once; otherwise it goes to the crop screen.
                ArrayList<Image> images = new ArrayList<>(10);
                images.add(ImageGallery.getImage(index));
                if (GalleryConfig.cameraEnabled) {
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("images", images);
                    this.setResult(Activity.RESULT_OK, result);
                    this.finish();
                } else if (!images.isEmpty()) {
                    startCrop(Uri.parse(images.get(0).path));
                }
            }
        }

    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        // A null intent finishes at once. limit defaults to 1, and only with limit 1 do the check
        // and Image_select_destroy extras apply (both default to true); any larger limit forces
        // multi-select. These are static fields, so they stay set for later screens.
        if (intent == null) {
            this.finish();
        } else {
            GalleryConfig.maxSelect = intent.getIntExtra("limit", 1);
            if (GalleryConfig.maxSelect == 1) {
                GalleryConfig.multiMode = intent.getBooleanExtra("check", true);
                GalleryConfig.cameraEnabled = intent
                        .getBooleanExtra("Image_select_destroy", true);
            } else {
                GalleryConfig.multiMode = true;
            }

            this.albumName = intent.getStringExtra("album");
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The gallery gets a Handler on the current thread before the first refresh starts the
        // initial load.
        ImageGallery.getInstance().init(new Handler());
        ImageGallery.refresh();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.multipleimageselect_activity_image_select;
    }

    @Override
    protected void exInitView() {
        this.errorTextView = (TextView) this.findViewById(R.id.text_view_error);
        this.errorTextView.setVisibility(View.INVISIBLE);
        this.bottomTitle = (TextView) this.findViewById(R.id.bottom_title);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar_image_select);
        this.gridView = (GridView) this.findViewById(R.id.grid_view_image_select);
        this.okButton = (TextView) this.findViewById(R.id.ok_btn);
        this.okButton.setOnClickListener(this);
        this.findViewById(R.id.album_select).setOnClickListener(this);
        this.findViewById(R.id.cancel_btn).setOnClickListener(this);
        // The bottom bar with the count and the OK button shows only in multi-select mode.
        this.findViewById(R.id.bottom_layout)
                .setVisibility(GalleryConfig.multiMode ? View.VISIBLE : View.GONE);
        this.adapter = new ImageGridAdapter(this);
        this.adapter.setOnItemActionListener(this);
        this.adapter.setOnLoadMoreListener(() -> {
            loadMoreImages();
        });
        ((GridView) this.findViewById(R.id.grid_view_image_select)).setAdapter(adapter);
        // Registered here and removed again in onDestroy.
        ImageGallery.getInstance().addListener(this.imageListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Redraws the grid first, because the preview or album screens may have changed the shared
        // selection.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        // Request codes are 100 for crop, 200 for album, 203 for camera and 206 for preview; any
        // others are ignored.
        switch(requestCode) {
            case 100:
                this.handlePickResult(resultCode, intent);
                break;
            case 200:
                this.handleAlbumResult(resultCode, intent);
                break;
            case 203:
                this.handleCameraResult(resultCode, intent);
                break;
            case 206:
                this.handlePreviewResult(resultCode, intent);
        }

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, just as the cancel button does.
        this.confirmExit();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ok_btn) {
            this.finishWithSelection();
        } else if (viewId == R.id.album_select) {
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            intent.putExtra("limit", GalleryConfig.maxSelect);
            this.startActivityForResult(intent, 200);
        } else if (viewId == R.id.cancel_btn) {
            confirmExit();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.updateGridColumns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter and unregisters the listener, so the shared gallery stops calling
        // into this destroyed screen.
        if (this.adapter != null) {
            this.adapter.release();
        }

        this.gridView.setOnItemClickListener(null);
        ImageGallery.removeListener(this.imageListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onResume picks up its album extra.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the album on each resume, because the album screen may have replaced the
        // intent. A null album shows the all-images title and sets the gallery bucket to null.
        Intent intent = getIntent();
        if (intent != null) {
            this.albumName = intent.getStringExtra("album");
        }
        TextView tv_base_title = (TextView) this.findViewById(R.id.base_title);
        tv_base_title.setText(this.albumName == null ? this.getString(R.string.image_select_all_image) : this.albumName);
        ImageGallery.getInstance().setBucket(this.albumName);
        this.updateSelectedCount(ImageGallery.getSelectedCount());
    }

    public void confirmExit() {
        // A dialog shows only when something is selected: cancel discards and finishes, while
        // continue just closes the dialog. With nothing selected it finishes directly.
        if (ImageGallery.getSelectedCount()>0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_image_tip);
            builder.setMessage(R.string.select_image_whether_to_cancel_update);
            builder.setNegativeButton(R.string.select_image_cancel_update, (dialog, which) -> onCancelConfirmed(dialog, which));
            builder.setPositiveButton(R.string.select_image_continue_update, (dialog, which) -> onContinueClicked(dialog, which));
            builder.create().show();
        } else {
            this.finish();
        }
    }

    /**
     * Shows the count over the limit, so 2 of 9 reads "2/9". At zero the OK button is dimmed to
     * 0.3 alpha and disabled. It does nothing until exInitView has set bottomTitle, and it tells
     * the adapter when the count exactly reaches the limit.
     */
    protected void updateSelectedCount(int count) {
        if (this.bottomTitle != null) {
            this.bottomTitle.setText(String.format(Locale.CHINESE, "%d/%d", count, GalleryConfig.maxSelect));
            if (count > 0) {
                this.okButton.setAlpha(1.0F);
                this.okButton.setEnabled(true);
                this.okButton.setClickable(true);
            } else {
                this.okButton.setAlpha(0.3F);
                this.okButton.setEnabled(false);
                this.okButton.setClickable(false);
            }

            this.adapter.setSelectionFull(count == GalleryConfig.maxSelect);
        }

    }
}
