/*
 * A full-screen pager over the shared ImageGallery list that lets the user check or uncheck the
 * image on screen. Selection changes go straight into ImageGallery, so the opener sees them
 * without any extras. The result carries only a code: OK (-1) from the OK button or canceled (0)
 * from back. The pager asks the gallery for more images when the last loaded image is reached. A
 * gallery listener feeds new pages to the adapter and drives the loading indicator.
 */
package com.fn.b2b.widget.multipleimageselect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.widget.multipleimageselect.adapters.HackyViewPager;
import com.fn.b2b.widget.multipleimageselect.bean.Image;

import app.gallery.GalleryConfig;
import app.gallery.ImageGallery;
import imageadapter.ImagePagerAdapter;

import java.util.List;
import java.util.Locale;

import lib.core.utils.ToastUtils;

public class PicsViewActivity extends FNBaseActivity implements ViewPager.OnPageChangeListener {

    private TextView okButton;
    private TextView bottomTitle;
    private HackyViewPager viewPager;
    private CheckBox checkBox;
    private ImagePagerAdapter pagerAdapter;
    private ImageGallery.Listener imageListener;
    /**
     * The gallery index of the page on screen, with no camera offset.
     */
    private int position;

    private void onBackClicked(View view) {
        this.finishWithResult(0);
    }

    private void onCheckClicked(View view) {
        // isChecked already reflects the click, so a new check at the limit is undone with a
        // toast. Otherwise the gallery selection follows the checkbox and the count is refreshed.
        if (this.checkBox.isChecked() && ImageGallery.getSelectedCount() >= GalleryConfig.maxSelect) {
            ToastUtils.showShortToastText(getString(R.string.select_image_max_num, "" + GalleryConfig.maxSelect));
            this.checkBox.setChecked(false);
        } else {
            ImageGallery.getInstance().setSelectedAt(this.position, this.checkBox.isChecked());
            this.updateBottomTitle(ImageGallery.getSelectedCount());
        }

    }

    private void onOkClicked(View view) {
        // OK does nothing while nothing is selected.
        if (!ImageGallery.isSelectionEmpty()) {
            this.finishWithResult(-1);
        }

    }

    private void finishWithResult(int resultCode) {
        Intent result = new Intent();
        this.setResult(resultCode, result);
        this.finish();
    }

    private void updateCheckBox(int index) {
        // Syncs the checkbox with the image at index; a null image leaves it unchanged.
        Image image = ImageGallery.getImage(index);
        if (image != null) {
            this.checkBox.setChecked(image.isSelected);
        }

    }

    private void onImagesChanged(boolean isFirstPage, List<Image> images) {
        if (isFirstPage) {
            this.pagerAdapter.setImages(images);
        } else {
            this.pagerAdapter.addImages(images);
        }

    }

    private void updateBottomTitle(int count) {
        this.bottomTitle.setText(String.format(Locale.CHINESE, "%d/%d", count, GalleryConfig.maxSelect));
        if (count > 0) {
            this.okButton.setEnabled(true);
            this.okButton.setClickable(true);
            this.okButton.setAlpha(1.0F);
        } else {
            this.okButton.setEnabled(false);
            this.okButton.setClickable(false);
            this.okButton.setAlpha(0.3F);
        }

    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int pagePosition) {
        this.position = pagePosition;
        this.updateCheckBox(pagePosition);
        // For example, with 30 of 100 images loaded, selecting page 29 gives 30 >= 30 and 30 <
        // 100, so the next page is requested.
        int size = ImageGallery.getImages().size();
        // load the next page when the last loaded image is reached
        if (pagePosition + 1 >= size && size < ImageGallery.getTotal()) {
            ImageGallery.refresh();
        }

    }

    @Override
    protected void exInitBundle(Bundle bundle,Intent intent) {
        // position must fall within the loaded gallery list, because exInitData reads
        // images.get(position).
        this.position = this.getIntent().getIntExtra("position", 0);
        // Overwrites the shared static limit that the count display and the checkbox rule use.
        GalleryConfig.maxSelect = this.getIntent().getIntExtra("limit", 1);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        List<Image> images = ImageGallery.getImages();
        this.pagerAdapter = new ImagePagerAdapter(this, images);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.position);
        this.viewPager.addOnPageChangeListener(this);
        Image current = images.get(this.position);
        // The starting page's checkbox is set here directly.
        this.checkBox.setChecked(current.isSelected);
        // New pages replace or extend the pager's images, and the base layout's loading indicator
        // follows the load state.
        this.imageListener = new ImageGallery.Listener() {
            @Override
            public void onImagesLoaded(List<Image> loaded, int count, boolean isFirstPage) {
                PicsViewActivity.this.onImagesChanged(isFirstPage, loaded);
                pageLayout.showLoading(false);
            }

            @Override
            public void onLoadFailed() {
                pageLayout.showLoading(false);
            }

            @Override
            public void onLoadStart() {
                pageLayout.showLoading(true);
            }
        };
        ImageGallery.getInstance().addListener(this.imageListener);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.multipleimageselect_activity_pics_view;
    }

    @Override
    protected void exInitView() {
        this.viewPager = (HackyViewPager) this.findViewById(R.id.pics);
        this.checkBox = (CheckBox) this.findViewById(R.id.image_check_box);
        this.bottomTitle = (TextView) this.findViewById(R.id.bottom_title);
        this.findViewById(R.id.back_layout).setOnClickListener(this::onBackClicked);
        this.checkBox.setOnClickListener(this::onCheckClicked);
        this.okButton = (TextView) this.findViewById(R.id.ok_btn);
        this.okButton.setOnClickListener(this::onOkClicked);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finishWithResult(0);
    }

    @Override
    protected void onDestroy() {
        // The finally block unregisters the gallery listener even if the base onDestroy throws.
        try {
            super.onDestroy();
        } finally {
            ImageGallery.removeListener(this.imageListener);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count and the OK button state on each resume.
        this.updateBottomTitle(ImageGallery.getSelectedCount());
    }
}
