/*
 * Binds the host activity's R.id.gridview to a GridImageViewAdapter and uploads a batch of local
 * image paths, collecting the URLs the server returns. imageUpload reads the upload endpoint from
 * the application's API map and starts one PicturePickUtil.uploadFile per path. The callbacks of
 * those uploads share imageNetUrls, uploadingImgs and fileIsUploading. Outcomes go out on EventBus
 * as EXPERIENCE_UPLOAD events: "1" once the collected URLs match the batch size, and "2" on a
 * rejected response, unreadable JSON, cancellation or error. Callers can poll isFileIsUploading
 * and read getImageNetUrls after the "1" event.
 */
package com.fn.b2b.widget.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.CommConstant;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.ImageUtil;
import com.fn.b2b.utils.PicturePickUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.Constant;
import com.fn.b2b.widget.adapter.GridImageViewAdapter;
import com.fn.lib.core.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GridImageView implements AdapterView.OnItemClickListener{
    private Context mContext;//上下文环境
    private Activity mActivity;//宿主Activity
    /**
     * True while a batch is in flight; set in imageUpload and cleared by the upload callbacks.
     */
    private boolean fileIsUploading = false;
    private ImageUtil mImageUtil;
    private CommConstant.ClickCallBack callback;
    private GridView gridview;

    /**
     * Fields are assigned before initAdapter because it needs mActivity to find the grid and build
     * the adapter.
     */
    public GridImageView(final Context mContext, final Activity mActivity, final CommConstant.ClickCallBack callback) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.callback = callback;
        this.mImageUtil = new ImageUtil(mActivity);

        //初始化adapter
        initAdapter();
    }
    /**
     * 初始化adapter
     */
    private GridImageViewAdapter adapter;
    /**
     * findViewById needs the activity's content view to already contain R.id.gridview; otherwise
     * gridview is null and setAdapter throws.
     */
    public void initAdapter() {
        gridview = (GridView)mActivity.findViewById(R.id.gridview);

        adapter = new GridImageViewAdapter(mActivity, mContext, gridview, callback);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public GridImageViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(GridImageViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns the live list, which the upload callbacks keep appending to.
     */
    public List<String> getImageNetUrls() {
        return imageNetUrls;
    }

    public void setImageNetUrls(List<String> imageNetUrls) {
        this.imageNetUrls = imageNetUrls;
    }

    /**
     * Filled by onSuccess with each returned URL, in the order the responses are handled.
     */
    private List<String> imageNetUrls = new ArrayList<>();

    /**
     * Number of URLs expected for the current batch; onFinished compares imageNetUrls.size()
     * against it.
     */
    private int uploadingImgs = 0;

    public int getUploadingImgs() {
        return uploadingImgs;
    }

    public void setUploadingImgs(int uploadingImgs) {
        this.uploadingImgs = uploadingImgs;
    }

    public boolean isFileIsUploading() {
        return fileIsUploading;
    }

    public void setFileIsUploading(boolean fileIsUploading) {
        this.fileIsUploading = fileIsUploading;
    }

    /**
     * 上传图片
     * @param imgs
     */
    public void imageUpload(List<String> imgs){
        //清空原数据
        imageNetUrls.clear();
        // imageNetUrls was cleared just above, so the count check in onFinished starts from zero
        // for this batch; a null list gives a target of 0.
        uploadingImgs = imgs == null ? 0 : imgs.size();
        try {
            String url = null;
            // The endpoint comes from the application's API map under the key "uploadImg"; a null
            // app or map leaves url null.
            if (x.app()!=null && ((FNApplication) x.app()).getApiUrls()!=null) {
                url = ((FNApplication) x.app()).getApiUrls().get("uploadImg");
            }
            // With no endpoint nothing is uploaded: a toast is shown, fileIsUploading stays as it
            // was and no event is posted.
            if (StringUtils.isBlank(url)){
                Toast.makeText(mContext, "接口出错，图片上传地址为空", Toast.LENGTH_SHORT).show();
            } else {
                if (imgs != null && !imgs.isEmpty()) {
                    // Set before the first upload starts. onLoadError, onCancelled, onError, a
                    // rejected or unreadable response and a complete onFinished clear it.
                    fileIsUploading = true;
                    for (final String imgUrl : imgs) {
                        // Each path is wrapped in a File and sent separately; every callback below
                        // acts on the shared fields of this GridImageView.
                        PicturePickUtil.uploadFile(mContext, new File(imgUrl), new PicturePickUtil.UploadCallBack() {
                            @Override
                            public void onLoadError() {
                                Toast.makeText(mContext, "文件路径出错:" + imgUrl, Toast.LENGTH_SHORT).show();
                                fileIsUploading = false;
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // A "code" of "0" counts as success and its "data" string is
                                    // kept as the remote URL. A missing key makes getString throw,
                                    // which is handled as unreadable JSON below.
                                    if ("0".equals(jsonObject.getString("code"))) {
                                        imageNetUrls.add(jsonObject.getString("data"));
                                    } else {
                                        // A rejected upload shows the server's msg, hides the
                                        // loading dialog and posts "2"; other uploads in the batch
                                        // keep running.
                                        String msg = jsonObject.getString("msg");
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                        DialogUtil.getInstance().hideLoading();
                                        fileIsUploading = false;
                                        EventBus.getDefault().post(new EventCenter(Constant.EventType.EXPERIENCE_UPLOAD, "2"));
                                    }

                                } catch (JSONException e) {
                                    // Parse failure is handled like a rejection, except the
                                    // loading dialog is not hidden here.
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    fileIsUploading = false;
                                    EventBus.getDefault().post(new EventCenter(Constant.EventType.EXPERIENCE_UPLOAD, "2"));
                                }
                            }

                            @Override
                            public void onFinished() {
                                // Worked example: with 3 paths, the "1" event fires only once the
                                // third URL has been added and the size equals 3. If any upload
                                // fails, the size stays below the target and "1" is never posted
                                // for this batch.
                                if (imageNetUrls.size() == uploadingImgs) {
                                    fileIsUploading = false;
                                    EventCenter eventCenter = new EventCenter(Constant.EventType.EXPERIENCE_UPLOAD, "1");
                                    EventBus.getDefault().post(eventCenter);
                                }
                            }

                            @Override
                            public void onCancelled() {
                                // A cancelled upload shows a toast and posts "2" for the batch.
                                fileIsUploading = false;
                                Toast.makeText(mContext, "图片取消上传", Toast.LENGTH_SHORT).show();

                                EventCenter eventCenter = new EventCenter(Constant.EventType.EXPERIENCE_UPLOAD, "2");
                                EventBus.getDefault().post(eventCenter);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Any transport error shows a network toast and posts "2".
                                fileIsUploading = false;
                                Toast.makeText(mContext, "亲，您的网络不稳定哦", Toast.LENGTH_SHORT).show();

                                EventCenter eventCenter = new EventCenter(Constant.EventType.EXPERIENCE_UPLOAD, "2");
                                EventBus.getDefault().post(eventCenter);
                            }
                        });
                    }
                }
            }
        } catch (Exception e){
            // Catches anything thrown while reading the endpoint or starting uploads, such as the
            // FNApplication cast; no event is posted on this path.
            e.printStackTrace();
            Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }
}
