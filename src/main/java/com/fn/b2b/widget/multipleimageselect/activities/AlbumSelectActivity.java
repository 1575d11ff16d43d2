/*
 * Builds the album list on a worker thread from the media store and the app's own saved images,
 * then shows it in a ListView; tapping a row returns that album's name and closes. queryAlbums
 * produces the list, onAlbumsLoaded swaps it into the albums field the adapter also holds, and
 * onAlbumClicked reads that same field, so a row position maps to the album shown.
 */
package com.fn.b2b.widget.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.widget.multipleimageselect.adapters.CustomAlbumSelectAdapter;
import com.fn.b2b.widget.multipleimageselect.bean.Image;
import com.fn.b2b.widget.multipleimageselect.models.Album;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.ImagePickHelper;
import app.task.AppExecutor;
import lib.core.utils.DeviceUtil;

/**
 * 相册列表：全部图片、本应用保存的图片，以及系统相册中的各个目录。
 * 选中后把相册名放在 "album" 中返回给选图页。
 */
public class AlbumSelectActivity extends FNBaseActivity {

    /**
     * Column order matters: queryAlbums reads index 0 as the bucket name and index 1 as the file
     * path.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
    };

    /**
     * The adapter is given this same list, so it is changed in place rather than replaced.
     */
    private final ArrayList<Album> albums = new ArrayList<>(10);
    private CustomAlbumSelectAdapter adapter;

    @Override
    protected int exInitLayout() {
        return R.layout.multipleimageselect_activity_album_select;
    }

    @Override
    protected void exInitView() {
        ((TextView) findViewById(R.id.base_title)).setText(R.string.album_select_title);
        findViewById(R.id.back_layout).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.list_view_album_select);
        adapter = new CustomAlbumSelectAdapter(this, albums);
        // Item size is the full screen width, cast to int.
        adapter.setItemSize((int) DeviceUtil.getInstance().getScreenWidth());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onAlbumClicked(position));
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        AppExecutor.getInstance().submit(this::queryAlbums, result -> onAlbumsLoaded(result));
    }

    private void onAlbumClicked(int position) {
        Intent data = new Intent();
        data.putExtra("album", albums.get(position).name);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @SuppressWarnings("unchecked")
    private void onAlbumsLoaded(Object result) {
        // The activity may have finished while the query ran; a result that is not a List is
        // ignored, leaving the list as it was.
        if (isFinishing() || !(result instanceof List)) {
            return;
        }
        albums.clear();
        // Unchecked cast: the list is taken to hold Album objects, as queryAlbums builds them.
        albums.addAll((List<Album>) result);
        adapter.notifyDataSetChanged();
    }

    /**
     * 在工作线程中运行：按目录统计图片数，封面取每个目录最新的一张
     */
    private List<Album> queryAlbums() {
        List<Album> result = new ArrayList<>(10);
        Map<String, Album> buckets = new LinkedHashMap<>();
        int total = 0;
        String latest = null;
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucket = cursor.getString(0);
                    String path = cursor.getString(1);
                    // Rows missing a bucket or path are skipped and not counted.
                    if (bucket == null || path == null) {
                        continue;
                    }
                    total++;
                    if (latest == null) {
                        latest = path;
                    }
                    Album album = buckets.get(bucket);
                    if (album == null) {
                        // LinkedHashMap keeps buckets in the order first seen, which is by their
                        // newest image.
                        buckets.put(bucket, new Album(bucket, path, 1));
                    } else {
                        album.num++;
                    }
                }
            } finally {
                // Closed in finally so an exception while reading still releases the cursor.
                cursor.close();
            }
        }

        // App images come from ImagePickHelper with a null second argument; the first one becomes
        // their album cover.
        List<Image> appImages = ImagePickHelper.listTempImages(this, null);
        if (!appImages.isEmpty()) {
            // Only when the media store gave no image does the app's first image become the
            // all-images cover.
            if (latest == null) {
                latest = appImages.get(0).path;
            }
            result.add(new Album(getString(R.string.image_select_fnb2b_image), appImages.get(0).path, appImages.size()));
        }
        // Inserted at index 0 so it heads the list. Example: 5 media images in 2 buckets plus 2
        // app images give [all 7, app album 2, bucket A, bucket B]; with no images at all the
        // cover is null and the count 0.
        result.add(0, new Album(getString(R.string.image_select_all_image), latest, total + appImages.size()));
        result.addAll(buckets.values());
        return result;
    }
}
