/*
 * Shows a full-screen popup that offers either the camera or a gallery picker, asks for the
 * matching runtime permission, and launches the chosen source for a result. It then turns the
 * returned Intent into file paths, and it can upload a single image. showPopwindow stores limit,
 * isCheck, isDestroy, requestCode and the popup window in fields, because the permission callbacks
 * that launch a source run later and read them back. mCameraFilePath is set when the camera Intent
 * is built and is read by getResultPicPaths and doOnCameraCancle, so the camera result must be
 * handled on the same instance. The static uploadFile works on its own: it waits for the file to
 * stop growing, compresses large files and posts them as multipart, reporting to an
 * UploadCallBack.
 */
package com.fn.b2b.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.widget.multipleimageselect.activities.ImageSelectActivity;
import com.fn.b2b.widget.multipleimageselect.models.Image;
import com.fn.lib.core.xutils.common.Callback;
import com.fn.lib.core.xutils.common.util.KeyValue;
import com.fn.lib.core.xutils.common.util.LogUtil;
import com.fn.lib.core.xutils.http.RequestParams;
import com.fn.lib.core.xutils.http.body.MultipartBody;
import com.fn.lib.core.xutils.x;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import top.zibin.luban.Luban;

public class PicturePickUtil {
    public static final int REQUEST_CODE = 0x00c8;
    private String mCameraFilePath;//拍照存储路径
    /**
     * These two codes serve as the permission request codes and also as the values stored in
     * mSrcFrom to record which source was launched.
     */
    public static final int REQUEST_CODE_CAMEAR = 0x01f5;
    public static final int REQUEST_CODE_PHOTO = 0x01f6;
    /**
     * Stays 0 until a redirect or imageSelect runs; a host can read it through getSrcFrom in
     * onActivityResult.
     */
    private int mSrcFrom = 0;
    /**
     * Created by showPopwindow; redirectCamera and redirectPhoto dismiss it, so they rely on
     * showPopwindow having run first.
     */
    private PopupWindow window;
    private boolean isCheck;
    private boolean isDestroy;
    /**
     * requestCode is the code the camera or picker result comes back with; it is kept separate
     * from the permission codes above.
     */
    private int limit,requestCode;
    /**
     * FileProvider.getUriForFile throws unless a provider with exactly this authority is declared
     * for the app.
     */
    private final String FILEP_ROVIDER = "com.calmebex.b2b.fileprovider";
    /**
     * uploadFile reports both a file that never settles and an HTTP failure through onLoadError;
     * onError is not called by the code here.
     */
    public interface UploadCallBack{
        void onSuccess(String response);
        void onFinished();
        void onCancelled();
        void onError(Throwable job,boolean ischallback);
        /* 获取图片失败 */
        void onLoadError();
    }

    public PicturePickUtil(){ }

    /**
     * Builds the camera Intent, which creates the output file and sets mCameraFilePath. When a
     * fragment is given with a FragmentActivity, the fragment starts it so the result reaches the
     * fragment's onActivityResult.
     */
    private void redirectCamera(Activity activity,  Fragment fragment){
        mSrcFrom = REQUEST_CODE_CAMEAR;
        Intent intent = createCameraIntent(activity);
        if(activity instanceof FragmentActivity && fragment != null){
            fragment.startActivityForResult(intent, requestCode);
        }else {
            activity.startActivityForResult(intent, requestCode);
        }
        window.dismiss();
    }
    /**
     * Passes the stored limit and flags to ImageSelectActivity under the extra keys it reads; the
     * fragment branch uses the fragment's own activity as the Intent context.
     */
    private void redirectPhoto(Activity activity,  Fragment fragment){
        mSrcFrom = REQUEST_CODE_PHOTO;
        if(activity instanceof FragmentActivity && fragment != null){
            Intent intent = new Intent(fragment.getActivity(), ImageSelectActivity.class);
            intent.putExtra("limit", limit);
            intent.putExtra("check", isCheck);
            intent.putExtra("Image_select_destroy", isDestroy);
            fragment.startActivityForResult(intent, requestCode);
        }else {
            Intent intent = new Intent(activity.getApplicationContext(), ImageSelectActivity.class);
            intent.putExtra("limit", limit);
            intent.putExtra("check", isCheck);
            intent.putExtra("Image_select_destroy", isDestroy);
            activity.startActivityForResult(intent, requestCode);
        }
        window.dismiss();
    }

    /**
     * Must be forwarded from the host's permission callback. Codes other than the two permission
     * codes are ignored, and the redirect lambda handed to PermissionUtil uses the fields stored
     * by showPopwindow.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults,String[] permission,final Activity activity,final  Fragment fragment) {
        if (requestCode == REQUEST_CODE_CAMEAR) {
            PermissionUtil.requestPermissionsResult(grantResults, permission, () -> redirectCamera(activity,fragment),null);
        }
        else if(requestCode == REQUEST_CODE_PHOTO) {
            PermissionUtil.requestPermissionsResult(grantResults, permission, () -> redirectPhoto(activity,fragment),null);
        }
    }

    /**
     * 打开选择图片的对话框
     *  @param activity     上下文Activity
     * @param parentViewId Activity中整个内容的父组件的ID，即在activity中调用setContentView()放入的View的id
     *                     @param requestCode 返回码
     * @param limit 可选择图片的数量上限
     *
     */
    public void showPopwindow(final Activity activity, int parentViewId, int requestCode, int limit){
        // Defaults: no fragment, no background image, and both check and destroy flags true.
        showPopwindow(activity,parentViewId,requestCode,limit,null,false,null,true,true);
    }
    public void showPopwindow(final Activity activity, int parentViewId, int requestCode, int limit, final  Fragment fragment,boolean isShowBg,String bgImgUrl,boolean isCheck,boolean isDestroy){
        try{
            // Clears any path left from an earlier camera shot, so getResultPicPaths does not fall
            // back to a stale photo after a gallery pick.
            mCameraFilePath = null;
            this.limit = limit;
            this.isCheck = isCheck;
            this.isDestroy = isDestroy;
            this.requestCode = requestCode;
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // inflate the layout of the popup window
            View view = inflater.inflate(R.layout.window_choose_action, null);
            // MATCH_PARENT in both directions lets the shadow or background layer cover the whole
            // screen, so tapping outside the choices hits a view that dismisses the popup.
            window = new PopupWindow(view,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.showAtLocation(activity.findViewById(parentViewId),
                    Gravity.TOP, 0, 0); // activity根视图 id
            // Built once and handed to PermissionUtil so the picker opens once storage read access
            // is held.
            final PermissionUtil.GrantedListener photoGrantedListener = () -> {
                redirectPhoto(activity,fragment);
            };
            View imagePick = view.findViewById(R.id.imagePick);
            imagePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment overload is used only when there is a fragment inside a
                    // FragmentActivity, so the permission result goes to the fragment.
                    if(activity instanceof FragmentActivity && fragment != null){
                        PermissionUtil.requestPermission(fragment,activity, Manifest.permission
                                .READ_EXTERNAL_STORAGE,REQUEST_CODE_PHOTO,photoGrantedListener,null);
                    }else {
                        PermissionUtil.requestPermission(activity, Manifest.permission
                                .READ_EXTERNAL_STORAGE,REQUEST_CODE_PHOTO,photoGrantedListener,null);
                    }

                }
            });
            // Same pattern as the photo listener, but gated on the CAMERA permission.
            final  PermissionUtil.GrantedListener cameraGrantedListener = () -> {
                redirectCamera(activity,fragment);
            };
            View cameraView = view.findViewById(R.id.cameraView);
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof FragmentActivity && fragment != null){
                        PermissionUtil.requestPermission(fragment,activity, Manifest.permission
                                .CAMERA,REQUEST_CODE_CAMEAR,cameraGrantedListener,null);
                    }else {
                        PermissionUtil.requestPermission(activity, Manifest.permission
                                .CAMERA,REQUEST_CODE_CAMEAR,cameraGrantedListener,null);
                    }
                }
            });
            //点击返回按钮的点击事件
            View popup_close = view.findViewById(R.id.popup_close);
            popup_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            ImageView shadow_img = (ImageView)view.findViewById(R.id.shadow_img);
            LinearLayout ll_shadow_img = (LinearLayout)view.findViewById(R.id.ll_shadow_img);
            View shadow =  view.findViewById(R.id.shadow);
            // With a background, bgImgUrl is loaded into shadow_img with a default drawable as
            // fallback, and its container closes the popup; otherwise the plain shadow view does.
            if(isShowBg){
                //如果要展示背景透明图
                GlideUtil.show(activity,bgImgUrl,shadow_img,R.drawable.icon_uc_user_def2);
                shadow.setVisibility(View.GONE);
                ll_shadow_img.setVisibility(View.VISIBLE);
                shadow_img.setVisibility(View.VISIBLE);
                ll_shadow_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
            }else{
                //如果不要展示背景透明图
                ll_shadow_img.setVisibility(View.GONE);
                shadow.setVisibility(View.VISIBLE);
                shadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
            }

            //hide soft input panel
            InputMethodManager mgr = (InputMethodManager)activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides any open keyboard so it does not stay above the popup.
            if( mgr != null) {
                mgr.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
        }catch (Exception e){
            // Any failure while building or showing the popup is only logged, and the popup may
            // then not appear.
            FnUtils.log(e);
        }
    }

    /**
     * Opens the picker directly, with no popup and no permission request. Unlike redirectPhoto it
     * uses the fragment whenever one is given, and it does not store limit or the flags in fields.
     */
    public void imageSelect(Activity activity, int requestCode, int limit, boolean isCheck, Fragment fragment,boolean isDestroy){
        mSrcFrom = REQUEST_CODE_PHOTO;
        if(fragment != null){
            Intent intent = new Intent(fragment.getActivity(), ImageSelectActivity.class);
            intent.putExtra("limit", limit);
            intent.putExtra("check", isCheck);
            intent.putExtra("Image_select_destroy", isDestroy);
            fragment.startActivityForResult(intent, requestCode);
        }else {
            Intent intent = new Intent(activity.getApplicationContext(), ImageSelectActivity.class);
            intent.putExtra("limit", limit);
            intent.putExtra("check", isCheck);
            intent.putExtra("Image_select_destroy", isDestroy);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void imageSelect(Activity activity, int requestCode, int limit, boolean isCheck){
        // No fragment and isDestroy true.
        imageSelect(activity,requestCode,limit,isCheck,null,true);
    }

    /**
     * The camera output file is created empty before the camera starts, so a cancelled shot would
     * leave it behind; this deletes it. If no path is recorded, nothing happens.
     */
    public void doOnCameraCancle(){
        if (StringUtils.isNotBlank(mCameraFilePath)){
           File outputImg = new File(mCameraFilePath);
           if(outputImg.exists()){
               outputImg.delete();
           }
        }
    }

    /**
     * A null Intent is taken as a camera result, since the photo is written to the EXTRA_OUTPUT
     * file, and the recorded path is used. Otherwise the paths come from the "images" Image list.
     */
    public List<String> getResultPicPaths(Intent intent){
        List<String> list = new ArrayList<>();
        if(intent ==null){
            list.add(mCameraFilePath);
        }else {
            ArrayList<Image> imagePaths = intent.getParcelableArrayListExtra("images");
            if (imagePaths != null && imagePaths.size() > 0) {
                for (Image imageFile : imagePaths) {
                    list.add(imageFile.path);
                }
            }
        }
        // Fallback: a camera that returns a non-null Intent with no "images" extra gives an empty
        // list, so the recorded camera path is added instead.
        if( (list == null || list.size() == 0 ) && StringUtils.isNotBlank(mCameraFilePath) ){
            list.add(mCameraFilePath);
        }
        if(list == null || list.size() == 0){
            // An empty result is reported but still returned, so callers must handle an empty
            // list.
            FnUtils.error(new Exception("INTENT_EXTRA_IMAGES 图片为空，相册选择图片异常"));
        }
        return list;
    }

    /**
     * Calling this has a side effect: it creates a new output file and overwrites mCameraFilePath.
     */
    public Intent createCameraIntent(Activity activity){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = getPhotoSavaPath(activity);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    private Uri getPhotoSavaPath(Activity activity) {
        Uri imageUri;
        // The name is the current millisecond time plus ".jpg", placed in the external cache,
        // which is the folder queryAppCache scans.
        File outputImg = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        mCameraFilePath = outputImg.getAbsolutePath();
        try {
            // Any old file is replaced by a new empty one; an IOException is only printed and the
            // Uri is still returned.
            if (outputImg.exists()) {
                outputImg.delete();
            }
            outputImg.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(activity, FILEP_ROVIDER, outputImg);
        } else {
            imageUri = Uri.fromFile(outputImg);
        }
        return imageUri;
    }

    public String getmCameraFilePath() {
        return mCameraFilePath;
    }

    /**
     * 查询应用缓存图片
     * @param activity
     * @param selectedImages 已经被选择的图片
     * @return 缓存目录中的图片
     */
    public static ArrayList<Image> queryAppCache(Activity activity, HashSet<String>selectedImages){
        ArrayList<Image> temp = new ArrayList<>();
        File cacheDir = activity.getExternalCacheDir();
        if(cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()){
            File[] tempPics = cacheDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jpg");
                }
            });
            if(tempPics != null){
                for(File pic : tempPics){
                    // Math.random() is below 1, so the cast drops the fraction and the id is just
                    // the current millisecond, for example 1000 + 0.7 gives 1000.
                    long id= (long)( System.currentTimeMillis() + Math.random());
                    String name = pic.getName();
                    String path = pic.getAbsolutePath();
                    boolean isSelected = false;
                    if(selectedImages != null){
                        isSelected = selectedImages.contains(path);
                    }
                    long createTime = pic.lastModified();
                    File file = new File(path);
                    if(file.exists()){//需要判断文件是否存在
                        temp.add(new Image(id
                                ,name,path,isSelected
                                ,Long.valueOf(createTime)
                        ));
                    }


                }
            }
        }
        return temp;
    }

    /**
     * The upload URL comes from the application's API map under "uploadImg". If it is blank, a
     * toast is shown and no callback method runs.
     */
    public static void uploadFile(Context mContext, File imagefile, final UploadCallBack callBack){
        String url = null;
        if( x.app() != null && ((FNApplication)x.app()).getApiUrls() != null ){
            url = ((FNApplication)x.app()).getApiUrls().get("uploadImg");
        }
        final String uploadurl = url;
        if(StringUtils.isBlank(uploadurl)){
            Toast.makeText(mContext,"接口出错，图片上传地址为空",Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncTask<Void ,Integer,Boolean> uploadTask = new AsyncTask<Void, Integer, Boolean>() {
            private File zipFile = null;

            // 等待文件大小稳定（写入完成），最多尝试20次
            private boolean waitFileCompleted(File file){
                boolean result = false;
                if(file!=null && file.exists()) {
                    long old_length;
                    int maxTimes = 20;
                    int tryNum = 0;
                    do {
                        old_length = file.length();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.i("waitFileCompleted: ", old_length + " " + file.length());
                        if (++tryNum > maxTimes)
                            return result;
                    } while (old_length != file.length() || file.length() <= 0);
                    result = true;
                }
                return result;
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                // Compression is attempted even when waiting failed; the flag only decides what
                // onPostExecute does.
                Boolean isCompleted = waitFileCompleted(imagefile);
                try {
                    // 超过300KB时压缩
                    if(imagefile.length() > 307200){
                        zipFile = Luban.with(mContext).load(imagefile).get();
                        // The compressed file is renamed with an extra ".jpg" suffix, and zipFile
                        // then points to the new name.
                        File newName = new File(zipFile.getPath() + ".jpg");
                        zipFile.renameTo(newName);
                        zipFile.deleteOnExit();
                        zipFile = newName;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    // If the file was not compressed, or Luban threw, the original file is
                    // uploaded.
                    if(zipFile == null){
                        zipFile = imagefile;
                    }
                }

                return isCompleted;
            }

            @Override
            protected void onPostExecute( Boolean isCompleted) {
                // Runs on the main thread. A file that never settled ends the flow with
                // onLoadError, and no request is sent.
                if(!isCompleted) {
                    callBack.onLoadError();
                    return ;
                }
                RequestParams params = new RequestParams(uploadurl);
                params.setAsJsonContent(true);

                List<KeyValue> list = new ArrayList<>();
                // The file is sent as the multipart field "pic" with UTF-8 encoding.
                list.add(new KeyValue("pic",zipFile));
                MultipartBody body = new MultipartBody(list,"UTF-8");
                params.setRequestBody(body);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("请求结果：" + result);
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // HTTP failures are mapped to onLoadError, so the UploadCallBack onError
                        // method gets no call here.
                        callBack.onLoadError();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        callBack.onCancelled();
                    }

                    @Override
                    public void onFinished() {
                        callBack.onFinished();
                    }
                });
            }
        };
        uploadTask.execute();
   }

    /**
     * Lets onActivityResult tell whether the camera or the picker was launched, and so whether
     * getResultPicPaths should expect a null Intent.
     */
    public int getSrcFrom() {
        return mSrcFrom;
    }

    public void setSrcFrom(int mSrcFrom) {
        this.mSrcFrom = mSrcFrom;
    }
}
