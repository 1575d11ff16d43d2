/*
 * Shows one picture per goods item of an invoice order in a horizontal strip and forwards any tap
 * on a picture to a single listener that gets no arguments. The list passed in is kept as given,
 * so getItemCount and onBindViewHolder read it directly. Each bound item loads its picture through
 * GlideUtil with a gray rounded background as placeholder. It also sizes a leading spacer view by
 * position, so the first picture sits 12dp from the edge and each later one 15dp after the
 * previous.
 */
package invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceOrder;

import java.util.List;

import app.common.GlideUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class GoodsPicAdapter extends RecyclerView.Adapter<GoodsPicAdapter.PicViewHolder> {

    private Context context;
    private List<InvoiceOrder.GoodsItem> goods;
    private PicClickListener clickListener;

    public GoodsPicAdapter(Context context, List<InvoiceOrder.GoodsItem> goods, PicClickListener clickListener) {
        this.context = context;
        this.goods = goods;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        // A null or empty list binds nothing, and the holder keeps whatever it showed before.
        if (holder == null || StringUtils.isEmptyList(goods)) {
            return;
        }

        InvoiceOrder.GoodsItem goodsItem = goods.get(position);
        // A null item or a blank pic URL shows only the gray rounded background and starts no
        // image load.
        if (StringUtils.isNull(goodsItem) || StringUtils.isEmpty(goodsItem.pic)) {
            holder.picView.setBackgroundResource(R.drawable.bg_gray_corner_6);
        } else {
            GlideUtil.displayImagePlaceholder(context, goodsItem.pic, holder.picView, R.drawable.bg_gray_corner_6);
        }

        // The divider acts as a spacer: its width is the left margin from createItemParams, which
        // sets the gap before each picture.
        holder.divider.setLayoutParams(createItemParams(position));

        // The callback carries no position or item, so a listener cannot tell which picture was
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPicClick();
                }
            }
        });
    }

    /**
     * Returns params whose width is the gap, converted from dp to pixels by ConvertUtil: 12dp for
     * position 0 and 15dp for every later position, with full parent height.
     */
    private LinearLayout.LayoutParams createItemParams(int position) {
        int leftMargin;
        if (position == 0) {
            leftMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
        } else {
            leftMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 15);
        }

        return new LinearLayout.LayoutParams(leftMargin, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public GoodsPicAdapter.PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_invoice_order_pic, parent, false);
        return new PicViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return StringUtils.isEmptyList(goods) ? 0 : goods.size();
    }


    /**
     * Holds the spacer view and the image view, looked up once when the holder is created.
     */
    static class PicViewHolder extends RecyclerView.ViewHolder {

        View divider;
        ImageView picView;

        public PicViewHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(R.id.v_divide);
            picView = itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Callback for picture taps. It takes no arguments.
     */
    public interface PicClickListener {
        void onPicClick();
    }

}
