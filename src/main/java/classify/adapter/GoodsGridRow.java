/*
 * A two-column grid variant of GoodsListRow that inflates the grid layout, reports view type 3,
 * and narrows the business tag image before the inherited image binding runs. Its bindState hides
 * the cart, stock message and mask when the current account is not open, and otherwise defers to
 * bindInvalidState.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.common.bean.GoodsBean;

import app.common.AppUtils;
import app.goods.GoodsListener;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

public class GoodsGridRow extends GoodsListRow {

    private final int columnWidth;

    public GoodsGridRow(Context context, GoodsBean goods, GoodsListener listener) {
        super(context, goods, listener);
        int columnCount = 2;
        int horizontalPadding = ConvertUtil.getInstance().dpToPxWithContext(context,50f);

        int screenWidth = (int) DeviceUtil.getInstance().getScreenWidth();
        int columnSpace = screenWidth - horizontalPadding;
        // The tag image width is a fifth of one column and is computed once per row. For a 1080 px
        // screen where 50 dp is 150 px: (1080 - 150) / 2 * 0.2 = 93 px.
        columnWidth = (int)((float)columnSpace / columnCount * 0.2f);
        // Set after super() so it replaces the parent's default of 2. getViewType returns it, and
        // because it is outside the 100 to 199 badge range, GoodsListRow.bindBody calls bindState.
        displayType = 3;
    }

    @Override
    protected void bindImage(GoodsListViewHolder holder, GoodsBean goods) {
        // The width is set before super.bindImage so the loaded icon is laid out at the
        // column-based width.
        ViewGroup.LayoutParams lp = holder.tagImage.getLayoutParams();
        lp.width = columnWidth;
        holder.tagImage.setLayoutParams(lp);
        super.bindImage(holder, goods);
    }

    @Override
    protected void bindState(GoodsViewHolder holder, GoodsBean goods) {
        if (!AppUtils.isCurrentAccountOpen()) {
            holder.cartIcon.setVisibility(View.GONE);
            holder.stockMsg.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        } else {
            bindInvalidState(holder, goods);
        }
    }

    @Override
    public GoodsListViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_goods_grid_body, parent, false);
        return new GoodsListViewHolder(v, parent);
    }
}
