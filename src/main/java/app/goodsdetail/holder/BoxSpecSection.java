/*
 * Fills a lazily inflated block with an item's box spec and per-box price, barcode, stock and
 * goods code. The constructor only finds the ViewStub. initViews inflates it and looks up the four
 * text views, so it must run before bind, or bind's setters hit null fields. bind either hides the
 * block or fills each row, putting a dash where the spec or barcode is missing and hiding the
 * stock or code row according to the item's data.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.fn.b2b.main.common.bean.ExplosionBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

class BoxSpecSection extends DetailBlock {
    private ViewStub boxSpecStub;

    private TextView boxSpec;
    private TextView barcode;
    private TextView stock;
    private TextView code;

    BoxSpecSection(Context context, ViewGroup root) {
        super(context);
        boxSpecStub = root.findViewById(R.id.vs_box_spec);
    }

    /**
     * Appends to boxSpec rather than replacing its text, so bind must set the spec first. A null
     * or empty price adds nothing. For "12.5", the formatted resource string is rendered as HTML
     * after the spec.
     */
    private void updateBoxPrice(String boxPrice) {
        if (!lib.core.utils.StringUtils.isEmpty(boxPrice)) {
            // A price of "-1" is shown masked
            if ("-1".equals(boxPrice)) {
                boxPrice = "***";
            }

            String onePriceStr = context.getString(R.string.goods_detail_price_one_box, boxPrice);
            boxSpec.append(Html.fromHtml(onePriceStr));
        }
    }

    void initViews(ViewGroup root) {
        // A ViewStub leaves its parent once inflated, so a repeat call does nothing and keeps the
        // earlier view references.
        if (boxSpecStub.getParent() != null) {
            boxSpecStub.inflate();

            boxSpec = root.findViewById(R.id.tv_box_spec);
            barcode = root.findViewById(R.id.tv_barcode);
            stock = root.findViewById(R.id.stock);
            code = root.findViewById(R.id.tv_code);
        }
    }

    void bind(String specDesc, String boxPrice, String fullBarcode, String shortCode, ItemInfoBean bean) {
        // The block hides only when spec, barcode and goods code are all empty and stock is zero.
        // Once the stub is inflated, setting its visibility passes to the inflated layout.
        if (lib.core.utils.StringUtils.isEmpty(specDesc) && lib.core.utils.StringUtils.isEmpty(fullBarcode)
                && lib.core.utils.StringUtils.isZero(bean.stock) && lib.core.utils.StringUtils.isEmpty(bean.goods_code)) {
            boxSpecStub.setVisibility(View.GONE);
        } else {

            boxSpecStub.setVisibility(View.VISIBLE);

            if (!lib.core.utils.StringUtils.isEmpty(specDesc)) {
                boxSpec.setText(specDesc);
                // The box price shows only next to a spec. With no spec, the price is dropped.
                updateBoxPrice(boxPrice);
            } else {
                boxSpec.setText(" - ");
            }

            if (!lib.core.utils.StringUtils.isEmpty(fullBarcode)) {
                barcode.setText(fullBarcode);
            } else {
                barcode.setText(" - ");
            }

            String stockStr = context.getResources()
                    .getString(R.string.goods_detail_stock, String.valueOf(bean.stock));
            stock.setText(Html.fromHtml(stockStr));
            stock.setVisibility(View.VISIBLE);
            if (!lib.core.utils.StringUtils.isNull(bean.explosion)) {
                ExplosionBean explosion = bean.explosion;
                int type = explosion.type;
                // Stock stays hidden for explosion type 5, and for type 4 unless presell_status is
                // 3. A null explosion leaves it shown.
                if (5 == type) {
                    stock.setVisibility(View.GONE);
                } else if (4 == type && 3 != explosion.presell_status) {
                    stock.setVisibility(View.GONE);
                }
            }

            if (!lib.core.utils.StringUtils.isEmpty(bean.goods_code)) {
                code.setVisibility(View.VISIBLE);
                String labelCode = context.getResources().getString(R.string.goods_detail_code, bean.goods_code);
                code.setText(Html.fromHtml(labelCode));
            } else {
                code.setVisibility(View.GONE);
            }
        }
    }
}
