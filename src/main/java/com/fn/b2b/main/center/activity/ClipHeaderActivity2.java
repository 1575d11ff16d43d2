/*
 * Shows the picture named by the launching intent's data URI, lets the user drag and pinch-zoom it
 * under a ClipView frame, then crops the framed region, saves it and uploads it. Touch handling
 * edits one shared matrix, using savedMatrix as a snapshot taken at each gesture start, and the
 * mode field records whether moves drag or zoom. Setup waits for the first layout, because the
 * frame rectangle and view size are needed to pick the starting scale. On confirm, the crop is
 * scaled to mSideLength, written as a JPEG to the cache dir and posted as multipart from an
 * AsyncTask. The activity returns the local URI with RESULT_OK only when the server reply has code
 * "0".
 */
package com.fn.b2b.main.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.MobileClientSettings;
import com.fn.b2b.main.center.view.ClipView;
import com.fn.b2b.utils.BitmapUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.StringUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.common.Callback;
import com.fn.lib.core.xutils.common.util.KeyValue;
import com.fn.lib.core.xutils.common.util.LogUtil;
import com.fn.lib.core.xutils.http.RequestParams;
import com.fn.lib.core.xutils.http.body.MultipartBody;
import com.fn.lib.core.xutils.x;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class ClipHeaderActivity2 extends UCbaseActivity implements View.OnTouchListener {
    /**
     * Log tag used by every Log call in this activity.
     */
    private String TAG = "ClipHeaderActivity";

    private ClipView mClipview; // 裁剪边框
    private ImageView mSrcPicIv;
    private Bitmap mBitmap;
    /**
     * Output edge in pixels for both width and height of the final crop; it comes from
     * EXTR_SIDE_LENGTH and defaults to 300.
     */
    private int mSideLength; // 裁剪的边长
    /**
     * Source code from EXTR_SRC_FROM, default 0; it picks the button labels and is echoed back in
     * EXTR_BACK_CODE on cancel.
     */
    private int mSrcFrom; // 裁剪的图片来源

    private TextView mBackTv;
    private TextView mOkBtnTv;


    @Override
    protected int exInitLayout() {
        return R.layout.activity_clip;
    }

    @Override
    protected void exInitBundle() {

        // Read before the views exist, so init() can already use mSrcFrom for the button labels.
        mSideLength = getIntent().getIntExtra("EXTR_SIDE_LENGTH", 300);
        mSrcFrom = getIntent().getIntExtra("EXTR_SRC_FROM", 0);
    }

    @Override
    protected void exInitView() {
        init();
    }

    @Override
    protected void exInitAfter() {

    }


    private void init() {
        /* 获得中心图片 */
        mSrcPicIv = findViewById(R.id.ll_credit_account_container);

        mSrcPicIv.setOnTouchListener(this);

        /* 获得裁剪边框 */
        mClipview = (ClipView) findViewById(R.id.rl_credit_history);

        // The frame rectangle and image view size are zero until layout, so image setup is
        // deferred to the first global layout.
        ViewTreeObserver observer = mClipview.getViewTreeObserver();
        // The listener is removed on its first call, so initSrcPic runs once. A second run would
        // postScale and postTranslate the shared matrix again and compound the scale.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                /* 这里我们拿到了 mClipView，所以移除，防止重复回调 */
                mClipview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                /* 初始化缩放后的图片，展示中心图片 */
                initSrcPic();
            }
        });


        mOkBtnTv = (TextView) findViewById(R.id.tv_btn_ok);
        /* 裁剪图片 */
        mOkBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateUriAndReturn();
            }
        });

        mBackTv = (TextView) findViewById(R.id.tv_btn_back);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cancel still carries mSrcFrom, so the caller can tell which source was
                // abandoned.
                Intent intentBack = new Intent ();
                intentBack.putExtra ("EXTR_BACK_CODE", mSrcFrom);
                setResult (RESULT_CANCELED, intentBack);
                finish ();
            }
        });

        // Only source codes 502 and 501 relabel the two buttons; any other value keeps the labels
        // from the layout.
        if (mSrcFrom == 502) {
            mBackTv.setText ("取消");
            mOkBtnTv.setText ("选取");

        } else if (mSrcFrom == 501) {
            mBackTv.setText ("重拍");
            mOkBtnTv.setText ("使用相片");
        }

    }

    private void initSrcPic() {
        /* 获取图片路径 */
        Uri uri = getIntent().getData ();
        String path = StringUtil.getRealFilePathFromUri (getApplicationContext (), uri);

        // On an unresolvable URI or a failed decode this returns with no drawable set. onTouch
        // then ignores every event.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        /* 加载到内存，全屏大小 */
        mBitmap = BitmapUtil.decodeSampledBitmap(path, 1080, 1920);

        if (mBitmap == null) {
            return;
        }

        /* 因为可能存在旋转的图片，因此通过 exif 来旋转图片 */
        int degree = BitmapUtil.getBitmapDegree(path);
        if (degree != 0) {
            mBitmap = BitmapUtil.rotateBitmapByDegree(mBitmap, degree);
        }

        /* 获取 mClipView 的位置参数 */
        Rect rect = mClipview.getClipRect();

        /* 初始化缩放比例  */
        if (mBitmap.getWidth() > mBitmap.getHeight()) {
            mMinScale = (float) rect.height() / (float) mBitmap.getHeight(); //原始图片的缩放比例。
        } else {
            mMinScale = (float) rect.width() / (float) mBitmap.getWidth();
        }

        // This starting scale is also the floor checkScale enforces, so pinching can never shrink
        // the image below it.
        mScale = mMinScale;
        matrix.postScale(mScale, mScale);

        /* 设置图片在中心，注意是根据屏幕中心位置 */
        int midX = mSrcPicIv.getWidth() / 2;   // View 的中点
        int midY = mSrcPicIv.getHeight() / 2;

        // Example: view 1080x1800 and scaled image 600x1067 give midX 540 and imageMidX 300, so x
        // shifts 240. midY 900 and imageMidY 533 shift y by 367, which centres the image in the
        // view.
        int imageMidX = (int) (mBitmap.getWidth() * mScale / 2f);           //缩放后图片的中点
        int imageMidY = (int) (mBitmap.getHeight() * mScale / 2f);

        matrix.postTranslate(midX - imageMidX, midY - imageMidY); //位移

        // ImageView applies setImageMatrix only in MATRIX scale type; any other type would
        // override the scale and offset computed above.
        mSrcPicIv.setScaleType(ImageView.ScaleType.MATRIX);//必须加入 不能用 CenterCrop 和 CenterInside
        mSrcPicIv.setImageMatrix(matrix);

        mSrcPicIv.setImageBitmap(mBitmap);
    }

    /**
     * Live transform of the image: the view draws it, and the edge helpers read it.
     */
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix at ACTION_DOWN or at the second finger's down. Each move rebuilds from
     * it, so deltas measured from the gesture start never accumulate.
     */
    private Matrix savedMatrix = new Matrix();

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Chooses what ACTION_MOVE does. DRAG is set on the first finger, ZOOM on a second finger more
     * than 10px away, and NONE once a non-primary finger lifts.
     */
    private int mode = NONE;
    private ScaleGestureDetector mGestrueDetector;

    /**
     * Cap on the absolute matrix scale, compared against MSCALE_X in checkScale.
     */
    float mMaxScale = 8.0f;        //最大缩放倍数

    private float mMinScale = 1.0f; //原始图片的缩放比例。
    /**
     * Holds the absolute scale after initSrcPic, but setZoomMatrix overwrites it with a relative
     * factor for each move.
     */
    private float mScale = 1.0f; //当前缩放比例。
    private boolean isScale;
    /**
     * Where the first finger touched down; drag deltas are measured from here.
     */
    private PointF start = new PointF(); //起始触摸点

    /**
     * Midpoint of the two fingers at zoom start, used as the fixed point of the scale.
     */
    private PointF mid = new PointF(); //两手指中心点


    /**
     * Finger distance at zoom start. Each move divides the new distance by it to get the zoom
     * factor.
     */
    private float oldDist = 1f; // 两手指间的距离

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ImageView view = (ImageView) v;
        // No drawable means initSrcPic never finished, so there is nothing to move yet.
        if (view.getDrawable() == null) {
            return true;
        }

        // ACTION_MASK strips the pointer index bits, so any pointer's down or up matches the
        // pointer cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            // After masking this equals any non-primary pointer lifting. Moves then stop until the
            // next ACTION_DOWN, so the remaining finger does not jump the image.
            case MotionEvent.ACTION_POINTER_1_UP:
                mode = NONE;
                break;

            // 单指拖动
            case MotionEvent.ACTION_MOVE: //拖动和缩放会调用
                if (mode == DRAG) {
                    setDragMatrix(event);
                } else if (mode == ZOOM) {
                    setZoomMatrix(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                // On release, the edges are read from the live matrix as scale and translate only,
                // and snapped back against the view bounds.
                PointF ltPointF = getLeftPointF(); //左上角
                PointF rbPointF = getRightPointF(); //右下角


                float vHeight =  mSrcPicIv.getHeight();
                float vWidth = mSrcPicIv.getWidth();
                // Horizontal: a left edge inside the view is pulled back to x=0; otherwise a right
                // edge short of the view width is pushed out to it.
                if (ltPointF.x > 0) {
                    matrix.postTranslate(-ltPointF.x, 0); //不超过左右边界

                } else if (rbPointF.x < vWidth) {
                    matrix.postTranslate(vWidth - rbPointF.x, 0); //不超过左右边界
                }
                // An image taller than the view has its top and bottom clamped to the view edges.
                // A shorter image is centred vertically instead.
                if (rbPointF.y - ltPointF.y > vHeight) {

                    if (ltPointF.y > 0) {
                        matrix.postTranslate(0, -ltPointF.y); //不超过上下边界

                    }

                    if (rbPointF.y < vHeight) {
                        matrix.postTranslate(0, vHeight - rbPointF.y); //不超过上下边界

                    }

                } else { //垂直方向居中
                    // Example: view height 1800 and image height 1000 give dy 400. Translating by
                    // dy minus the top puts the top at y=400.
                    float dy = (vHeight - (rbPointF.y - ltPointF.y))/2;

                    matrix.postTranslate(0, dy - ltPointF.y);

                }


                break;


            // 指缩放
            case MotionEvent.ACTION_POINTER_DOWN: //第二根手指按下
                oldDist = spacing(event);
                // Fingers 10px or closer are ignored, which keeps oldDist from being tiny and the
                // zoom factor from exploding; the gesture stays a drag.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;

            default:
        }

        view.setImageMatrix(matrix);

        return true;
    }

    /**
     * Resets to the gesture-start snapshot each move, so the factor newDist/oldDist is always
     * relative to where the pinch began.
     */
    private void setZoomMatrix(MotionEvent event) {
        float newDist = spacing(event);
        if (newDist > 10f) {
            matrix.set(savedMatrix);
            mScale = newDist / oldDist;

            float[] value = new float[9];
            matrix.getValues(value);
            // Limits the factor so the resulting absolute scale stays within mMinScale and
            // mMaxScale.
            mScale = checkScale(mScale, value);

            matrix.postScale(mScale, mScale, mid.x, mid.y); //以两指中点为基准缩放
        }
    }


    private void setDragMatrix(MotionEvent event) {

        // Both deltas are measured from the first touch, not from the previous move, matching the
        // reset to savedMatrix in drag.
        drag(event.getX() - start.x, event.getY() - start.y);

    }

    /***
     * 图片的拖动
     *
     * @param dx x轴的移动距离
     * @param dy y轴的移动距离
     */

    public void drag(float dx, float dy) {

        /* 获取用于裁剪的矩形框的范围 */
        Rect mRestrictRect = mClipview.getClipRect();
        // The clamp uses the image rectangle at gesture start, so each limit keeps the image edge
        // from crossing the frame edge on that side. Example: left -100, frame left 50, dx 200:
        // -100+200=100 exceeds 50, so dx becomes 150.
        if (mClipview.getClipRect() != null) {
            RectF imageRect = getCurrentRectF();

            if (dx > 0) {
                // right if back

                if ((imageRect.left + dx) > mRestrictRect.left) {
                    dx = mRestrictRect.left - imageRect.left;
                }
            } else {
                //left if back
                if ((imageRect.right + dx) < mRestrictRect.right) {
                    dx = mRestrictRect.right - imageRect.right;
                }
            }

            if (dy > 0) {
                //top if back
                if ((imageRect.top + dy) > mRestrictRect.top) {
                    dy = mRestrictRect.top - imageRect.top;
                }
            } else {
                //bottom
                if ((imageRect.bottom + dy) < mRestrictRect.bottom) {
                    dy = mRestrictRect.bottom - imageRect.bottom;
                }
            }
        }

        // The clamped delta is applied to the snapshot, not to the live matrix.
        matrix.set(savedMatrix);
        Log.e(TAG, "moveX" + dx + " moveY" + dy);
        matrix.postTranslate(dx, dy);

    }
    /***
     * 根据当前图片的 Matrix 获得图片的范围
     * 用于获取当前缩放过后所形成图片的范围
     * @return RectF
     */
    private RectF getCurrentRectF() {

        // This assumes the drawable is a BitmapDrawable, as set by initSrcPic. It maps the bitmap
        // bounds through savedMatrix, captured at gesture start, into view coordinates.
        BitmapDrawable btd = (BitmapDrawable) mSrcPicIv.getDrawable();
        Bitmap bitmap = btd.getBitmap();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        savedMatrix.mapRect(rect);
        return rect;
    }



    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance between pointers 0 and 1; e.g. (0,0) and (30,40) give 50. It needs at
        // least two pointers in the event.
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Stores the average of the first two pointer positions into the caller's point, so no new
        // object is made.
        point.set(x / 2, y / 2);
    }


    private PointF getLeftPointF(){

        mSrcPicIv.getDrawable().getBounds();
        float[] nums=new float[9];
        matrix.getValues(nums);//一个3*3的矩阵数组。（平移下标2和5，缩放下标0和4）
        /*
        {
            1, 0, 200,
            0, 1, 100,
            0, 0, 1
        }
       */
        float x=nums[Matrix.MTRANS_X];//图片左上角的x
        // With only scale and translate in the matrix, the translate entries are the image's
        // top-left in view coordinates.
        float y=nums[Matrix.MTRANS_Y];

        //显示左上角坐标
        Log.e (TAG, "左上角坐标：x  "+x +"  y  "+y );

        return new PointF(x,y);

    }

    private PointF getRightPointF(){

        Rect rectTemp = mSrcPicIv.getDrawable().getBounds();//getDrawable.getBounds：图片宽高
        float[] nums=new float[9];
        matrix.getValues(nums);//一个3*3的矩阵数组。（平移下标2和5，缩放下标0和4）
        /*
        {
            1, 0, 200,
            0, 1, 100,
            0, 0, 1
        }
       */
        float x=nums[Matrix.MTRANS_X] + rectTemp.width()*nums[Matrix.MSCALE_X];//图片右下角的x
        // The bottom-right is the top-left plus the drawable bounds times the per-axis scale.
        // Example: translate 240, width 1080, scale 0.556 gives about 840.
        float y=nums[Matrix.MTRANS_Y] + rectTemp.height()*nums[Matrix.MSCALE_Y];  //图片右下角的y

        //显示右下角坐标
        Log.e (TAG, "右下角坐标：x  "+x +"  y  "+y );

        return new PointF(x,y);

    }

    /***
     *  检验缩放比例
     */

    private float checkScale(float scale, float[] values) {

        // Takes the current absolute scale times the requested factor. Over the cap, the factor
        // becomes cap divided by current. Example: current 0.5 and factor 20 give 10 > 8, so
        // factor 16.
        if (values[Matrix.MSCALE_X] * scale > mMaxScale) {
            scale = mMaxScale / values[Matrix.MSCALE_X];
        }

        // Below the floor, the factor is raised to mMinScale divided by current. Example: floor
        // 0.556, current 0.6, factor 0.5 give 0.3, so factor about 0.926.
        if (values[Matrix.MSCALE_X] * scale < mMinScale) {
            scale = mMinScale / values[Matrix.MSCALE_X];
        }

        return scale;
    }


    /** 获得缩放后的图片 */
    private Bitmap getZoomedCropBitmap() {
        // The drawing cache is what the view shows, including the current matrix, so cropping it
        // captures the pan and zoom.
        mSrcPicIv.setDrawingCacheEnabled(true); //设置获取 cache
         mSrcPicIv.buildDrawingCache(); //重置获取

        /* 获取 mClipBorder 在屏幕中的显示范围 */
        Rect rect = mClipview.getClipRect();

        /* 根据 mClipBorder 的范围来裁剪图片 */
        Bitmap bmp = null;
        Bitmap zoomedCropBitmap = null;
        try {
            // Takes the frame rectangle as pixel coordinates inside the cache. If it reaches past
            // the cache, createBitmap throws, and the catch leaves the result null.
            bmp = Bitmap.createBitmap(mSrcPicIv.getDrawingCache(), rect.left, rect.top, rect.width(), rect.height());

            /* 按照指定大小缩放 */
            zoomedCropBitmap = BitmapUtil.zoomBitmap(bmp, mSideLength, mSideLength);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bmp != null) {
            // The intermediate crop is recycled once the scaled copy has been made or has failed.
            bmp.recycle();
        }

        // The cache is destroyed after each crop, so the next confirm builds a fresh one.
        mSrcPicIv.destroyDrawingCache(); //销毁

        return zoomedCropBitmap;
    }

    private void generateUriAndReturn() {
        /* 获得裁剪的图片 */
        Bitmap zoomedCropBitmap = getZoomedCropBitmap();
        // A failed crop leaves the screen open with nothing saved or sent.
        if (zoomedCropBitmap == null) {
            Log.e(TAG, "zoomedCropBitmap == null");
            return;
        }

        /* 保存到缓存目录 */
        Uri mSaveUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // JPEG at quality 90; nothing is written if the resolver returns no stream.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e(TAG, "Cannot open file: " + mSaveUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            //裁剪后的图片上传
            imageUpload(mSaveUri);
        }
    }

    /**
     * uri为本地路径
     */
    public void imageUpload(final Uri localUrl) {


        String url = null;
        try {

            // The upload address comes from the application's API URL map under the key
            // uploadUserPic. A blank or missing entry shows a toast and stops.
            if (x.app() != null && ((FNApplication) x.app()).getApiUrls() != null) {
                url = (String) ((FNApplication) x.app()).getApiUrls().get("uploadUserPic");
            }
            if (StringUtils.isBlank(url)) {
                Toast.makeText(mContext, "接口出错，图片上传地址为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // getPath works because the URI was built with Uri.fromFile, so its path is the cache
            // file path.
            final String imgstr = localUrl.getPath();
            if (imgstr != null) {
                //开始上传图片到服务器
                uploadFile(url, mContext, new File(imgstr), new UploadCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        //回传回来的数据,得到imageurl地址

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Only a reply whose code field is the string "0" ends the screen. The
                            // caller then gets the local file URI, not the server's data URL,
                            // which is only logged.
                            if ("0".equals(jsonObject.getString("code"))) {
                                String imgUrl = jsonObject.getString("data");
                                Log.i(TAG, "uploadUserPic nSuccess: imgUrl" + imgUrl);
                                Intent intent = new Intent();
                                intent.setData(localUrl);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // Any other code keeps the screen open and shows the server's msg
                                // text.
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onCancelled() {
                        // Cancellation finishes with RESULT_OK and an intent without data.
                        Toast.makeText(mContext, "图片取消上传", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(mContext, "亲，您的网络不稳定哦", Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onLoadError() {
                        //加载本地文件或上传出错
                        Toast.makeText(mContext, "文件路径出错:" + imgstr, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
        }


    }


    /***
     *
     * @param url 上传文件服务器路径
     * @param mContext 上下文
     * @param imagefile 文件
     * @param callBack 回调
     */
    /* 压缩及上传图片  */
    public static void uploadFile(String url, final Context mContext, final File imagefile, final UploadCallBack callBack) {

        final String uploadurl = url;

        // Repeats the blank-URL check, since this static method can be called without imageUpload.
        if (StringUtils.isBlank(url)) {
            Toast.makeText(mContext, "接口出错，图片上传地址为空", Toast.LENGTH_SHORT).show();
            return;
        }


        AsyncTask<Void, Integer, Boolean> uploadTask = new AsyncTask<Void, Integer, Boolean>() {
            // Set in doInBackground and read in onPostExecute. It holds the compressed copy, or
            // else the original file.
            private File zipFile = null;

            /***
             * 判断文件是否完成写入
             * @param file 待检查的文件
             * @return 文件大小稳定且非空时返回 true
             */

            private boolean waitFileCompleted(File file) {

                // Polls the file length once per second and returns true when two readings a
                // second apart match and are above zero. It makes at most 20 comparisons, then
                // gives up after a 21st sleep, about 21 seconds.
                if (file == null || !file.exists ()) {
                    return false;
                }

                long old_length = 0;
                int tryNum = 0;
                int maxTimes = 20;
                while (true) {

                    old_length = file.length ();
                    try {
                        Thread.sleep (1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace ();
                    }
                    Log.i ("waitFileCompleted: ", old_length + " " + file.length ());
                    tryNum ++;
                    if (tryNum > maxTimes) {
                        break;
                    }

                    if (old_length == file.length () && old_length > 0) {
                        return true;
                    }
                }
                return false;
            }


            @Override
            protected Boolean doInBackground(Void... params) {

                // Runs on the background thread, because the polling sleeps.
                boolean isCompleted = waitFileCompleted (imagefile);

                /* 压缩图片 */
                try {
                    // Files over 1048576 bytes (1 MiB) go through Luban. The result is renamed
                    // with a .jpg suffix appended, and zipFile then points at the renamed file.
                    if (imagefile.length() > 1048576) { // 超过 1MB 时压缩
                        zipFile = Luban.with(mContext).load(imagefile).get();
                        // 压缩后的文件加上 .jpg 后缀
                        File newName =  new File(zipFile.getPath() + ".jpg");
                        zipFile.renameTo(newName);
                        zipFile.deleteOnExit ();
                        zipFile = newName;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }  finally {
                    // When compression is skipped or throws IOException, the original file is sent
                    // unchanged.
                    if (zipFile == null) {
                        zipFile = imagefile;
                    }
                }


                // Success depends only on the size check, not on whether compression worked.
                return isCompleted;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {



                boolean flag =aBoolean;
                if (!flag){
                    callBack.onLoadError ();
                }else{


                    RequestParams params = new RequestParams(uploadurl);
                    params.setAsJsonContent(true);
                    List<KeyValue> list = new ArrayList<KeyValue>();

                    // The multipart body has two parts: pic holds the image file and data holds
                    // the JSON header built by getTaskData.
                    list.add(new KeyValue("pic", zipFile));
                    list.add(new KeyValue("data", getTaskData()));

                    MultipartBody body = new MultipartBody(list, "UTF-8");

                    //多参数传递参数
                    params.setRequestBody(body);

                    x.http().post(params, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            //成功返回的json数据
                            LogUtil.d("请求结果：" + result);
                            callBack.onSuccess(result);
                        }

                        @Override
                        public void onFinished() {
                            callBack.onFinished();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                            callBack.onCancelled();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                            // Network errors go to the caller's onLoadError, the same path as a
                            // file that never settled.
                            callBack.onLoadError();
                        }


                    });

                }
            }
        };

        uploadTask.execute();
    }

    /**
     * 图片上传接口所需要的参数封装
     *
     * @return 请求头参数的 json 字符串
     */
    private static String getTaskData() {

        // Builds a JSON string with a head map of client and session fields and an empty body
        // object. A null token is sent as an empty string.
        Map<String, Object> head = new HashMap<String, Object>();
        FNApplication app = (FNApplication) x.app();
        String token = app.getToken() != null ? app.getToken() : "";


        head.put("apiVersion", "1.1.1");
        head.put("areaCode", app.getAreaCode());
        head.put("channel", MobileClientSettings.get().getApiLevel());
        head.put("clientId", app.getClientId());
        head.put("deviceId", MobileClientSettings.get().getDeviceId());
        head.put("utoken", token);
        head.put("viewSize", MobileClientSettings.get().getViewSize());
        head.put("deviceRule", FnUtils.getDeviceRule());
        head.put("osType", 1);

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("head", head);
        data.put("body", new Object());

        return GsonUtil.GsonString(data);
    }



    /**
     * Results of uploadFile. onSuccess gets the raw response text, and onLoadError covers both an
     * unsettled local file and a failed request.
     */
    public interface UploadCallBack {

        void onSuccess(String result);

        void onFinished();

        void onCancelled();

        void onError(Throwable ex, boolean isOnCallback);


        void onLoadError();

    }

}
