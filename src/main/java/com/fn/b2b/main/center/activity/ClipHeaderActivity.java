/*
 * Lets the user crop a picture, passed as the launching intent's data URI, to a circle and then
 * uploads the result as the user's picture. exInitView decodes the file within 1080 by 1920, turns
 * it upright from its EXIF rotation, and places it in the crop layout under a circular mask.
 * Tapping OK crops, writes a JPEG to the cache directory and uploads that file; only a successful
 * upload response sets RESULT_OK with the local file URI and finishes. Tapping back finishes with
 * RESULT_CANCELED and returns the source code under EXTR_BACK_CODE.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.utils.bean.PictureUploadBean;

import app.common.AppUtils;
import app.common.ImagePickHelper;
import app.crop.draw.CircleShape;
import app.crop.draw.ClipLayerView;
import app.overlay.DimOverlay;
import app.request.NetConfigProvider;
import loading.LoadingManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import lib.component.callavia.EnjoyCropLayout;
import lib.component.callavia.core.BaseLayerView;
import lib.core.utils.BitmapLoader;
import lib.core.utils.BitmapRotator;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class ClipHeaderActivity extends FNBaseActivity implements View.OnClickListener
{

    /**
     * Stays null when no image could be loaded, because exInitView returns before looking it up.
     */
    private EnjoyCropLayout cropLayout;// 裁剪区域

    /**
     * Read from EXTRA_SRC_FROM with default 0; 501 and 502 change the button labels, and the value
     * is echoed back on cancel.
     */
    private int sourceFrom;

    /**
     * Runs after the image is set in exInitView; the mask circle radius here is 300, while the
     * default crop circle set afterwards is 400.
     */
    private void setupCropLayer()
    {
        BaseLayerView layerView = new ClipLayerView(this);
        layerView.setMask(DimOverlay.create());
        layerView.setShape(new CircleShape(300));// 设置遮罩圆圈的半径
        cropLayout.setLayerView(layerView);
        cropLayout.setRestrict(true);// 限定图片必须将裁剪框填满
    }

    /**
     * 加载要编辑的图片
     */
    private Bitmap loadSourceBitmap()
    {
        // Concatenating with "" turns the data URI into its string form before it is resolved to a
        // file path; an empty path means there is nothing to load.
        String filePath = app.common.StringUtils.getFilePath("" + getIntent().getData());
        if (StringUtils.isEmpty(filePath))
            return null;
        // Decoding is bounded by 1080 and 1920; a null result ends loading.
        Bitmap sourceBitmap = BitmapLoader.getInstance().decodeBitmapSafe(filePath, 1080.0F, 1920.0F);
        if (sourceBitmap == null)
            return null;
        // A nonzero EXIF rotation, for example 90, is applied so the crop shows the picture
        // upright.
        int rotation = AppUtils.getExifRotation(filePath);
        if (rotation != 0)
        {
            sourceBitmap = BitmapRotator.getInstance().rotate(sourceBitmap, rotation);
        }
        return sourceBitmap;

    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent)
    {
        super.exInitBundle(bundle, intent);
        Intent mIntent = getIntent();
        sourceFrom = mIntent.getIntExtra("EXTRA_SRC_FROM", 0);
    }


    @Override
    protected int exInitLayout()
    {
        return R.layout.activity_clip;
    }

    @Override
    protected void exInitView()
    {
        // Without a bitmap, setup stops here, before the crop layout and the buttons are wired up.
        Bitmap sourceBitmap = loadSourceBitmap();
        if (sourceBitmap == null)
            return;
        cropLayout = findViewById(R.id.ll_enjoy_crop_layout);
        cropLayout.setImage(sourceBitmap);
        setupCropLayer();
        cropLayout.setDefaultCircleCrop(400);

        TextView btnOk = (TextView) findViewById(R.id.tv_btn_ok);
        btnOk.setOnClickListener(this);
        TextView btnBack = (TextView) findViewById(R.id.tv_btn_back);
        btnBack.setOnClickListener(this);
        // 502 and 501 relabel both buttons; any other source keeps the labels from the layout.
        if (sourceFrom == 502)
        {
            btnBack.setText(R.string.cancel);
            btnOk.setText(R.string.clip_header_choose);
        } else if (sourceFrom == 501)
        {
            btnBack.setText(R.string.cancel);
            btnOk.setText(R.string.clip_header_using_this_photo);
        }
    }

    /**
     * 保存图片
     */
    private void saveCroppedImage()
    {
        // Nothing is written or uploaded when cropping yields no bitmap.
        Bitmap bitmap = cropLayout.crop();
        if (bitmap == null)
            return;
        // 先保存本地，随后上传图片
        Uri uri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (uri == null)
            return;
        OutputStream output = null;
        try
        {
            // Writes through the content resolver to the file URI as a JPEG at quality 90.
            output = getContentResolver().openOutputStream(uri);
            if (output != null)
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (output != null)
            {
                try
                {
                    output.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Runs even when writing failed. A cancelled upload surfaces through onCancel, which
        // shows the path.
        uploadCroppedImage(uri);
    }

    /**
     * Shows the loading indicator, then uploads the file at the URI's path to the uploadUserPic
     * endpoint; each callback dismisses the indicator. Success hands the parsed response to
     * onUploadResult, cancel reports the path in a toast, and failure only dismisses. An exception
     * thrown while starting the upload shows the upload-failed toast.
     */
    public void uploadCroppedImage(final Uri uri)
    {
        try
        {
            final String path = uri.getPath();
            // Returns before the indicator is shown, so nothing needs dismissing.
            if (StringUtils.isEmpty(path))
                return;
            LoadingManager.getInstance().showLoadingSimple(this);
            ImagePickHelper.uploadImage(this,
                    NetConfigProvider.getNetConfig().wirelessAPI.uploadUserPic, new File(path), PictureUploadBean.class, new ImagePickHelper.PictureCallback<PictureUploadBean>()
                    {
                        @Override
                        public void onFailure()
                        {
                            LoadingManager.getInstance().dismissLoading(ClipHeaderActivity.this);
                        }

                        @Override
                        public void onCancel()
                        {
                            LoadingManager.getInstance().dismissLoading(ClipHeaderActivity.this);
                            ToastUtils.showShortToastText(getString(R.string.clip_header_wrong_file, path));
                        }

                        @Override
                        public void onSuccess(PictureUploadBean pictureUploadBean, String message)
                        {
                            LoadingManager.getInstance().dismissLoading(ClipHeaderActivity.this);
                            onUploadResult(uri, pictureUploadBean);
                        }
                    });

        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.showShortToastResource(R.string.clip_header_upload_failed);
        }
    }

    /**
     * Handles three outcomes. A null response shows the generic failure toast, an unsuccessful one
     * shows its msg and keeps the screen open, and success returns the local cropped file URI to
     * the caller and finishes.
     */
    private void onUploadResult(Uri uri, PictureUploadBean data)
    {
        if (data == null)
        {
            ToastUtils.showShortToastResource(R.string.clip_header_upload_failed);
            return;
        }
        //上传结果不成功返回的则为错误提示信息
        if (!data.isSuccess())
        {
            ToastUtils.showShortToastText(data.msg);
            return;
        }
        Intent intent = new Intent();
        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        // OK saves and uploads; back finishes at once without cropping.
        if (viewId == R.id.tv_btn_ok)
        {
            saveCroppedImage();
            return;
        }
        if (viewId == R.id.tv_btn_back)
        {
            Intent intent = new Intent();
            intent.putExtra("EXTR_BACK_CODE", sourceFrom);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
