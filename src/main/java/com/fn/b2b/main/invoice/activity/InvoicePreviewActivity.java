/*
 * Shows invoice images given by URL in a swipeable pager, with one zoomable PhotoView per URL and
 * a "current/total" counter, and saves all of them on request. start puts the URLs into the
 * intent, exInitBundle reads them back and exInitView builds the pages. When there are no URLs,
 * the counter is hidden and the save button gets no listener. Saving first asks PermissionHelper
 * for write-storage access, and saveCallback's onAllGranted then hands the whole list to
 * ImageSaver.
 */
package com.fn.b2b.main.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.invoice.R;

import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.common.EmptyPermissionCallback;
import app.common.GlideUtil;
import app.common.ImageSaver;
import app.common.PermissionHelper;
import app.ui.adapter.PhotoPagerAdapter;
import invoice2.StatusBarAdjuster;

import java.util.ArrayList;
import java.util.List;

import lib.component.photoview.PhotoView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

public class InvoicePreviewActivity extends FNBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Extra key shared by start, which writes it, and exInitBundle, which reads it.
     */
    private static final String KEY_INVOICE_IMGS = "invoice_imgs";
    /**
     * Set to the number of URLs in exInitView and used as the denominator of the page counter.
     */
    private int pageCount = 0;
    private TitleBar titleBar;
    private TextView pageNumView;
    private List<String> imageUrls;
    /**
     * Created only when there are URLs. Saving needs a click on the save button, and that button
     * has no listener when there are no URLs.
     */
    private ImageSaver imageHelper;
    private EmptyPermissionCallback saveCallback = new EmptyPermissionCallback() {
        @Override
        public void onAllGranted(int requestCode) {
            imageHelper.saveImages(imageUrls);
        }
    };

    /**
     * 打开显示发票图片界面
     *
     * @param context 上下文
     * @param imgURL  图片链接
     */
    public static void start(Context context, List<String> imgURL) {
        Intent intent = new Intent(context, InvoicePreviewActivity.class);
        // imgURL must be an ArrayList at runtime, because it is cast before being stored as a
        // string-list extra.
        intent.putStringArrayListExtra(KEY_INVOICE_IMGS, (ArrayList) imgURL);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle bd, Intent intent) {
        super.exInitBundle(bd, intent);
        if (!StringUtils.isNull(intent)) {
            // Stays null when the extra is absent; exInitView treats null the same as an empty
            // list.
            imageUrls = intent.getStringArrayListExtra(KEY_INVOICE_IMGS);
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_preview;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.invoice));
    }

    @Override
    protected void exInitView() {
        // 处理状态栏
        StatusBarAdjuster.create().applyTopPadding(this, titleBar);
        // 发票页码显示view
        pageNumView = (TextView) findViewById(R.id.tv_num_invoice);
        // 设置发票图片的保存事件
        TextView saveInvoiceBtn = (TextView) findViewById(R.id.tv_save_invoice);
        saveInvoiceBtn.setOnClickListener(this);
        // The counter is hidden and the save listener cleared, and no pager pages are built.
        if (StringUtils.isEmptyList(imageUrls)) {
            // 无数据
            pageNumView.setVisibility(View.GONE);
            saveInvoiceBtn.setOnClickListener(null);
            return;
        }
        pageCount = imageUrls.size();
        // The counter starts on the first page, so with 3 URLs it reads "1/3".
        pageNumView.setText("1/" + pageCount);
        pageNumView.setVisibility(View.VISIBLE);
        // 发票图片view
        PhotoView[] contentViews = new PhotoView[pageCount];
        // 保存图片工具类
        imageHelper = new ImageSaver(null);
        // 发票图片列表
        for (int i = 0; i < contentViews.length; i++) {
            String url = imageUrls.get(i);
            final PhotoView view = new PhotoView(this);
            // 发票图片
            GlideUtil.displayImagePlaceholder(this, url, view, R.drawable.bg_gray_corner_6);
            view.setAdjustViewBounds(true);
            view.setZoomable(true);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 添加到列表中
            contentViews[i] = view;
        }
        // 图片viewpager
        ViewPager viewPager = findViewById(R.id.vp_invoices);
        // 图片viewpager适配器
        viewPager.setAdapter(new PhotoPagerAdapter(contentViews, this, false));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setTranslucent(this);
            StatusBarHelper.setLightMode(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save_invoice) {
            // 保存发票图片
            final PermissionHelper helper = PermissionHelper.getInstance();
            // The images are saved only in saveCallback, after the permission has been granted.
            helper.requestWriteStorage(this, saveCallback);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // 发票图片列表选择页码
        String number = (position + 1) + "/" + pageCount;
        pageNumView.setText(number);
    }
}
