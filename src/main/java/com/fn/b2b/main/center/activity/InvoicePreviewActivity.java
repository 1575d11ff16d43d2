/*
 * Shows a list of invoice image URLs as a swipeable pager of zoomable images, with an "n/total"
 * counter above it, and lets the user save the images. The static start method puts the URL list
 * into the intent; exInitBundle reads it back before exInitView builds one PhotoView per URL and
 * hands them to the pager adapter. Page changes update the counter through onPageSelected. A tap
 * on the save control first asks for external-storage write permission. When permission is
 * granted, the callback passes the whole URL list to InvoiceImageSaver; when it is refused, the
 * app's permission settings are opened.
 */
package com.fn.b2b.main.center.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.helper.InvoiceImageSaver;
import com.fn.b2b.main.purchase.adapter.PhotoPagerAdapter;
import com.fn.b2b.utils.ImageLoader;
import com.fn.b2b.utils.PermissionHelper;
import com.fn.b2b.widget.view.PointBugViewPager;

import java.util.ArrayList;
import java.util.List;

import lib.component.photoview.PhotoView;
import lib.core.bean.TitleBar;
import lib.core.utils.CollectionUtils;
import lib.core.utils.PermissionManager;

public class InvoicePreviewActivity extends FNBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String IMAGES_KEY = "invoice_imgs";
    private static final int STORAGE_REQUEST_CODE = 1001;
    private List<String> images;
    private TextView pageCounter;
    private int imageCount = 0;
    private InvoiceImageSaver saver;
    /**
     * This callback reads saver and images, which exInitView sets only when the list is non-empty.
     * When the list is empty, the save listener is removed, so this callback can't run with saver
     * still null.
     */
    private PermissionManager.PermissionCallback permissionCallback = new PermissionManager.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            saver.save(images);
        }

        @Override
        public void onPermissionDenied(String permissions) {
            PermissionHelper.openPermissionSettings(InvoicePreviewActivity.this);
        }
    };

    public static void start(Context context, List<String> images) {
        Intent intent = new Intent(context, InvoicePreviewActivity.class);
        // The list is cast to ArrayList, so callers must pass an ArrayList; any other List
        // implementation throws ClassCastException here.
        intent.putStringArrayListExtra(IMAGES_KEY, (ArrayList<String>) images);
        context.startActivity(intent);
    }

    @Override
    protected void exInitToolbar(TitleBar bar) {
        super.exInitToolbar(bar);
        bar.setVisibility(View.VISIBLE);
        bar.setTitle(getString(R.string.invoice));
    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        if (!CollectionUtils.isEmpty(intent)) {
            images = intent.getStringArrayListExtra(IMAGES_KEY);
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_preview;
    }

    @Override
    protected void exInitView() {
        pageCounter = (TextView) findViewById(R.id.tv_num_invoice);
        final TextView saveButton = (TextView) findViewById(R.id.tv_save_invoice);
        saveButton.setOnClickListener(this);
        // With no images, the counter is hidden and the save click listener is cleared, so nothing
        // can try to save.
        if (CollectionUtils.isEmpty(images)) {
            pageCounter.setVisibility(View.GONE);
            saveButton.setOnClickListener(null);
            return;
        }
        final PhotoView[] views;
        imageCount = images.size();
        // The pager opens on its first page, so the counter starts at 1; with 3 images it reads
        // "1/3".
        pageCounter.setText("1/" + imageCount);
        pageCounter.setVisibility(View.VISIBLE);
        views = new PhotoView[imageCount];
        saver = new InvoiceImageSaver(null);
        for (int i = 0; i < views.length; i++) {
            final String imageUrl = images.get(i);
            final PhotoView view = new PhotoView(this);
            ImageLoader.display(this, imageUrl, view, R.drawable.detail);
            view.setAdjustViewBounds(true);
            view.setZoomable(true);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            views[i] = view;
        }
        final PointBugViewPager viewPager = (PointBugViewPager) findViewById(R.id.vp_invoices);
        // Each view is created once up front, so every page stays in memory for the pager's
        // lifetime.
        viewPager.setAdapter(new PhotoPagerAdapter(views, this, false));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_invoice) {
            PermissionManager.getInstance().request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_REQUEST_CODE, permissionCallback);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so the third of five pages (position 2) shows "3/5".
        final String text = (position + 1) + "/" + imageCount;
        pageCounter.setText(text);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
