/*
 * Draws the home page background and moves it with the page scroll. init binds three views from
 * the container and must run before any other method; it ends by showing the default look, a
 * fixed-height main image plus a screen-tall gradient below the top inset. loadImage switches to
 * an ImageSwitcher that fades in the loaded picture and resizes itself to fit it. onScroll shifts
 * whichever background is active upward by the scroll offset. useMainBg and bgHeight, set by
 * showDefault and loadImage, decide which view moves and how far.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fn.b2b.common.R;

import app.common.GlideUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

/**
 * 首页背景图。
 * 加载了背景图时使用ImageSwitcher显示，否则用两个View显示默认样式。
 */
public class HomeBackground {

    private Context context;

    //默认背景图使用第一个View加载
    private ImageView mainBgView;

    //默认样式下的辅助背景
    private ImageView subBgView;

    private ImageSwitcher bgSwitcher;

    /**
     * Holds the last offset accepted by onScroll, so a repeated value is ignored.
     */
    private int scrollOffset;

    //背景图片的高度
    private int bgHeight;

    private int screenHeight;

    private int topInset;

    //背景图是否正在显示
    private boolean visible = true;

    //是否使用默认的背景图
    private boolean useMainBg;

    private static View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * The switcher and each of its child image views are resized only when the height differs from
     * the current one.
     */
    private void applyHeight(FrameLayout.LayoutParams bgLp, Integer height) {
        if (height != bgLp.height) {
            bgLp.height = height;
            for (int i = 0; i < bgSwitcher.getChildCount(); i++) {
                bgSwitcher.getChildAt(i).getLayoutParams().height = height;
            }
            bgSwitcher.setLayoutParams(bgLp);
        }
    }

    private Boolean loadBackground(Consumer<Integer> height,
                                   RequestBuilder<Drawable> fBuilder) {
        fBuilder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // bgHeight is already nonzero whenever loadImage received a nonzero maxHeight, so
                // the image's own aspect ratio is used only when maxHeight is 0. For example, a
                // 1080-pixel screen width and a 540x300 image give 1080 / 540 * 300 = 600.
                if (bgHeight == 0) {
                    float imageHeight = DeviceUtil.getInstance().getScreenWidth() / resource.getIntrinsicWidth()
                            * resource.getIntrinsicHeight();
                    bgHeight = (int) imageHeight;
                }
                // The height is reported to applyHeight before the drawable is set, so the
                // switcher already has its size when the fade starts.
                height.accept(bgHeight);
                bgSwitcher.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                bgSwitcher.setImageDrawable(null);
            }
        });
        return true;
    }


    public void init(Context context, View container, int topInset) {
        this.context = context;
        mainBgView = (ImageView) container.findViewById(R.id.iv_home_bg_main);
        subBgView = (ImageView) container.findViewById(R.id.id_iv_home_bg_sub);
        bgSwitcher = (ImageSwitcher) container.findViewById(R.id.is_bg);

        Animation in = new AlphaAnimation(0, 1);
        in.setDuration(300);
        bgSwitcher.setInAnimation(in);

        Animation out = new AlphaAnimation(1, 0);
        out.setDuration(300);
        bgSwitcher.setOutAnimation(out);

        // The factory creates the children that the ImageSwitcher alternates between. FIT_XY
        // stretches each picture over the computed height.
        bgSwitcher.setFactory(() -> createImageView(context));
        this.topInset = topInset;
        screenHeight = (int) DeviceUtil.getInstance().getScreenHeight();
        showDefault();
    }

    public void onScroll(int newScrollOffset) {
        if (scrollOffset == newScrollOffset) return;
        if (!visible) return;

        scrollOffset = newScrollOffset;
        // Nothing moves while the background is hidden, and the offset is not recorded then, so
        // the first scroll after showing it again applies the full offset. Movement stops at
        // bgHeight + topInset: with a 300-pixel background and a 60-pixel inset, offsets 0 to 359
        // move it, and larger ones leave it wherever the last smaller offset put it.
        int verticalOffSet = scrollOffset;

        // 背景图还在可见范围内时才平移
        if (verticalOffSet < bgHeight + topInset) {
            if (useMainBg) {
                mainBgView.setTranslationY(-verticalOffSet);
            } else {
                bgSwitcher.setTranslationY(-verticalOffSet);
            }
        }

        // The gradient keeps following the scroll for longer, up to screenHeight plus twice the
        // inset. It moves only in default mode, because loadImage hides it.
        if (useMainBg && verticalOffSet < screenHeight + topInset * 2) {
            //如果滑到了sub背景图不显示的区域，就不进行平移动画了
            subBgView.setTranslationY(-verticalOffSet);
        }
    }

    /**
     * Only the active background is toggled. In default mode the gradient keeps its current
     * visibility.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (useMainBg) {
            mainBgView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            bgSwitcher.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载背景图，url为空时显示默认背景图。
     *
     * @param url 图片url
     */
    public void loadImage(String url, int modulePadding, int maxHeight) {
        if (TextUtils.isEmpty(url)) {
            showDefault();
            return;
        }
        subBgView.setVisibility(View.GONE);
        mainBgView.setVisibility(View.GONE);
        bgSwitcher.setVisibility(View.VISIBLE);

        useMainBg = false;
        // maxHeight seeds bgHeight, so a nonzero value fixes the loaded image's height instead of
        // deriving it from the image's ratio.
        bgHeight = maxHeight;
        FrameLayout.LayoutParams bgLp = (FrameLayout.LayoutParams) bgSwitcher.getLayoutParams();
        // The consumer captures the switcher's own LayoutParams object, so applyHeight edits and
        // reapplies that same instance.
        Consumer<Integer> height = value -> applyHeight(bgLp, value);
        GlideUtil.loadImageWithOptions(context, url, bgSwitcher, 0, null, null, null, builder -> loadBackground(height, builder), null);
    }

    public void showDefault() {
        FrameLayout.LayoutParams mainLp = (FrameLayout.LayoutParams) mainBgView.getLayoutParams();
        // The default height is the top inset plus 84dp. For example, a 72-pixel inset at density
        // 3 gives 72 + 252 = 324 pixels, which also becomes bgHeight for scrolling.
        mainLp.height = topInset + ConvertUtil.getInstance().dpToPxWithContext(context, 84f);
        bgHeight = mainLp.height;
        mainBgView.setLayoutParams(mainLp);
        mainBgView.setImageResource(R.drawable.home_top_bg_default);

        subBgView.setVisibility(View.VISIBLE);
        mainBgView.setVisibility(View.VISIBLE);
        bgSwitcher.setVisibility(View.GONE);

        FrameLayout.LayoutParams subLp = (FrameLayout.LayoutParams) subBgView.getLayoutParams();
        // The gradient is one screen tall and starts below the inset.
        subLp.height = screenHeight;
        subLp.topMargin = topInset;
        subBgView.setLayoutParams(subLp);
        subBgView.setImageResource(R.drawable.gradient_white_f2f2f2_vertical);
        useMainBg = true;
    }

}
