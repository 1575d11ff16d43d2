/*
 * Pages one full-size ImageView per welcome image through a PagerAdapter. Each page's key is the
 * ImageView itself, matched by identity in isViewFromObject. A null image list is swapped for an
 * empty one, so getCount returns 0 instead of throwing.
 */
package home.floor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fn.b2b.main.home.bean.WelcomeImg;

import java.util.ArrayList;
import java.util.List;

import app.common.GlideUtil;

public class WelcomeBannerAdapter extends PagerAdapter {
    private Context context;
    private List<WelcomeImg> images;
    private BannerClickListener clickListener;

    public WelcomeBannerAdapter(Context context, List<WelcomeImg> images, BannerClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
        if (images == null) {
            this.images = new ArrayList<>(4);
        }
    }

    private void onBannerItemClick(int position, View v) {
        // Relays the page position captured in instantiateItem; the view argument is not used.
        clickListener.onBannerClick(position);
    }

    // 移除不再使用的页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only ImageView keys are removed, and every page built by instantiateItem is one.
        if (object instanceof ImageView) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(v -> onBannerItemClick(position, v));
        // -1 and -1 are MATCH_PARENT for width and height. The image is loaded with the
        // application context.
        container.addView(imageView, -1, -1);
        GlideUtil.displayImage(context.getApplicationContext(), images.get(position).img_url, imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static interface BannerClickListener {
        void onBannerClick(int position);
    }
}
