/*
 * Shows a fixed array of PhotoView pages. Each view is added to the container only once and is
 * never removed, because destroyItem does nothing, so pages stay attached after being swiped away.
 * A tap on a photo finishes the activity while finishOnTap is true, which is its default in the
 * two-argument constructor.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import lib.component.photoview.PhotoView;
import lib.component.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private Activity activity;
    private boolean finishOnTap = true;
    private PhotoView[] photos;

    public PhotoPagerAdapter(final PhotoView[] photos, Activity activity) {
        this.photos = photos;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面保留在容器中，不移除
    }

    @Override
    public int getCount() {
        return photos.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            PhotoView photoView = photos[position];
            // This check stops a second add when ViewPager re-instantiates a page that was never
            // removed. The tap listener is therefore attached only on the first add.
            if (container.indexOfChild(photoView) < 0) {
                container.addView(photoView, 0);
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        if (finishOnTap) {
                            activity.finish();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures are only logged; the same array element is still returned as the page key.
            e.printStackTrace();
        }
        return photos[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public PhotoPagerAdapter(final PhotoView[] photos, Activity activity, boolean isFinishOnTap) {
        this.photos = photos;
        this.activity = activity;
        this.finishOnTap = isFinishOnTap;
    }
}
