/*
 * Shows the coupon row from a lazily inflated ViewStub, draws each coupon's tag through a
 * CouponView, and forwards taps on the row to the listener's onCouponClick. bindViews must run
 * first; the click listener is attached only once, at inflation.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.main.purchase.bean.DetailCoupon;
import com.fn.b2b.utils.bean.Tag;
import com.fn.b2b.widget.view.CouponView;

import java.util.ArrayList;
import java.util.List;

import app.goodsdetail.listener.DetailActionListener;
import lib.core.utils.StringUtils;

public class CouponBlock extends DetailBlock implements View.OnClickListener {

    private ViewStub viewStub;
    private View couponLayout;
    private CouponView couponView;
    private DetailActionListener listener;

    CouponBlock(Context context,ViewGroup parent, DetailActionListener listener) {
        super(context);
        viewStub = parent.findViewById(R.id.vs_coupon);
        this.listener = listener;
    }

    void bindViews(ViewGroup viewParent) {
        if (viewStub.getParent() != null) {
            viewStub.inflate();
            couponLayout = viewParent.findViewById(R.id.ll_coupon);
            couponLayout.setOnClickListener(this);
            couponView = viewParent.findViewById(R.id.cv_coupons);
        }
    }

    void bind(List<DetailCoupon> coupons){
        // A null or empty coupon list hides the row.
        if(StringUtils.isEmptyList(coupons)){
            couponLayout.setVisibility(View.GONE);
        }else{
            couponLayout.setVisibility(View.VISIBLE);
            List<Tag> tags = new ArrayList<>(10);
            // Tags are passed in coupon order, one per coupon, and null tags are not filtered out.
            for(DetailCoupon it:coupons){
                tags.add(it.tag);
            }
            couponView.setTagViews(tags);
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.ll_coupon == v.getId()){
            listener.onCouponClick();
        }
    }


}
