/*
 * Pages over its own copy of an Image list, with one zoomable PhotoView per page that Glide loads
 * from the image path. Each page view is tagged with its Image, so getItemPosition can find it
 * again after setImages or addImages.
 */
package imageadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.fn.b2b.widget.multipleimageselect.bean.Image;

import java.util.ArrayList;
import java.util.List;

import lib.component.photoview.PhotoView;

/**
 * 选图预览：每页一张可缩放的图片
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Image> images = new ArrayList<>(10);

    public ImagePagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images.addAll(images);
    }

    public void setImages(List<Image> images) {
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public void addImages(List<Image> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setZoomable(true);
        photoView.setTag(images.get(position));
        Glide.with(context).load(images.get(position).path).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = images.indexOf(((View) object).getTag());
        // The lookup goes through indexOf and Image.equals. A page whose Image is still in the
        // list moves to its new index, and one no longer found returns POSITION_NONE, so ViewPager
        // removes it.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }
}
