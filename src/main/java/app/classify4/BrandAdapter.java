/*
 * Passes the brand list from each loaded category-brand result to a BrandListCallback, after the
 * base adapter has seen the value.
 */
package app.classify4;

import com.fn.b2b.main.classify.bean.CategoryBrandBean;

import app.cache.CallbackAdapter;

import java.util.ArrayList;

import lib.core.utils.StringUtils;

public class BrandAdapter extends CallbackAdapter<CategoryBrandBean> {

    private BrandListCallback brandCallback;

    public BrandAdapter(BrandListCallback callback) {
        this.brandCallback = callback;
    }

    @Override
    public void onValue(int code, CategoryBrandBean data) {
        super.onValue(code, data);

        if (data != null && !StringUtils.isEmptyList(data.getBrand_info())) {
            brandCallback.onBrandsLoaded(data.getBrand_info());
        } else {
            // Null data or an empty brand list still reaches the callback, but as a new empty list
            // rather than null.
            brandCallback.onBrandsLoaded(new ArrayList<>(16));
        }
    }
}
