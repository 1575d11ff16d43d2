/*
 * Reuses GoodsAdapter's binding, cycling and style logic unchanged, and inflates the brand goods
 * item layout instead of the default one.
 */
package home.floor;

import android.content.Context;

import com.fn.b2b.common.R;

public class BrandGoodsAdapter extends GoodsAdapter{
    public BrandGoodsAdapter(Context context, boolean useConstraintStyle) {
        super(context, useConstraintStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_home_vp_goods_view_brand;
    }

}
