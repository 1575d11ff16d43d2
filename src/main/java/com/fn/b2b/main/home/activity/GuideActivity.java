/*
 * Shows a full-screen, title-less onboarding pager of guide images with a row of position dots. It
 * moves on to HomeSplashActivity when the user taps the start button or drags on the last page.
 * onCreate builds the pages from mImageIdArray and then one dot per page, and the activity listens
 * to its own pager. onPageSelected updates the dots and the last-page flag,
 * onPageScrollStateChanged records whether a drag is in progress, and onPageScrolled combines both
 * to leave the guide once. After a page is selected, the start button shows on the last page and
 * the dots on every other page.
 */
package com.fn.b2b.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.main.home.adapter.GuidePageAdapter;
import org.xutils.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * The pages come from this array, so its length sets both the page count and the dot count.
     * onPageSelected loops over this length to index mPointIvArray, so both must stay the same
     * size.
     */
    private int[] mImageIdArray = {R.drawable.guide001, R.drawable.guide002};

    /**
     * Index 0 is the selected dot drawable and index 1 the unselected one.
     */
    private int[] mPosImageIdArray = {R.drawable.hong, R.drawable.hui};

    private List<View> mViewList;

    private ViewPager vp;

    private ImageButton mStartIb;

    private ImageView[] mPointIvArray;

    private ViewGroup mPositionVg;

    /**
     * True while the last page is shown; onPageScrolled reads it to decide whether a drag should
     * leave the guide.
     */
    private boolean lastpage = false;

    private boolean isDragPage = false;

    /**
     * Cleared before the drag-triggered jump so jumpToNext runs only once from onPageScrolled,
     * which can keep firing while a drag settles.
     */
    private boolean canJumpPage = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, because the framework rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        mStartIb = (ImageButton) findViewById(R.id.guide_ib_start);
        mStartIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNext();
            }
        });
        // initViewPager must run before initPoint, which sizes the dot array from mViewList.
        initViewPager();
        initPoint();
    }


    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        vp = (ViewPager) findViewById(R.id.guide_vp);

        mViewList = new ArrayList<>();
        /* 定义一个布局 */
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        int len = mImageIdArray.length;
        // ViewPager does not call onPageSelected for the first page, so with a single image
        // lastpage is set here to let a drag on that only page leave the guide.
        if(len==1){
            lastpage = true;
        }
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(mImageIdArray[i]);

            mViewList.add(imageView);
        }
        vp.setAdapter(new GuidePageAdapter(mViewList));
        vp.addOnPageChangeListener(this);
    }


    /**
     * 初始化位置点
     */
    private void initPoint() {
        mPositionVg = (ViewGroup) findViewById(R.id.guide_ll_point);

        int size = mViewList.size();
        mPointIvArray = new ImageView[size];

        for (int i = 0; i < size; i++) {
            //循环加入点点
            ImageView iv_point = new ImageView(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            //设置第一个引导点默认选中
            if (i == 0) {
                iv_point.setBackgroundResource(mPosImageIdArray[0]);
            } else {
                // Every dot after the first gets a 14dp left margin, converted to pixels, to space
                // the dots apart.
                lp.setMargins(DensityUtil.dip2px(14), 0, 0, 0);
                iv_point.setBackgroundResource(mPosImageIdArray[1]);
            }
            /*
             * 其它的点点是没选中
             */
            iv_point.setLayoutParams(lp);//设置Margin
            mPointIvArray[i] = iv_point;
            mPositionVg.addView(mPointIvArray[i]);//添加到ViewGroup
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Fires when the user is dragging on the last page and the page has not moved, as happens
        // when dragging past the end. canJumpPage is cleared first so later callbacks don't start
        // the next screen again.
        if (lastpage && isDragPage && (positionOffsetPixels == 0) && canJumpPage) {
            canJumpPage = false;
            jumpToNext();
        }
    }

    @Override
    public void onPageSelected(int position) {

        //设置位置点的状态
        int length = mImageIdArray.length;

        //初级版位置点模拟器
        for (int i = 0; i < length; i++) {

            //将当前位置点设置为选中
            mPointIvArray[position].setBackgroundResource(mPosImageIdArray[0]);

            // Each pass marks the current dot selected and resets any other index; e.g. with 2
            // pages and position 1, dot 1 ends selected and dot 0 unselected.
            if (position != i) {//排除当前位置，其它的设置为未选中
                mPointIvArray[i].setBackgroundResource(mPosImageIdArray[1]);
            }
        }

        //如果是最后一个，开始按钮显示出来
        if (position == mImageIdArray.length - 1) {
            lastpage = true;
            mStartIb.setVisibility(View.VISIBLE);
            mPositionVg.setVisibility(View.GONE);
        } else {
            lastpage = false;
            mStartIb.setVisibility(View.GONE);
            mPositionVg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING; idle or settling clears the flag, so only a
        // touch drag can trigger the jump.
        isDragPage = state == 1;
    }

    private void jumpToNext() {
        // The start's launch jump (the old StartManager.startAppJump) is HomeSplashActivity's now.
        startActivity(new Intent(this, HomeSplashActivity.class));
        // Finishing the guide keeps the back button from returning to it.
        finish();
    }
}
