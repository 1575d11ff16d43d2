/*
 * Info holder variant for new items that uses the vs_new stub for its extra area and has no
 * countdown. Its startTimer creates no timer, so startCountdown returns at once.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import app.goodsdetail.listener.DetailActionListener;

public class NewGoodsInfoHolder extends BaseGoodsInfoHolder {
    NewGoodsInfoHolder(Context context, DetailActionListener listener) {
        super(context, listener);
    }

    @Override
    void startTimer() {

    }

    @Override
    void cancelTimer() {
    }

    @Override
    void inflateStub() {
        super.inflateStub();
    }

    @Override
    void bindViews(ViewGroup parent) {
        super.bindViews(parent);
        // Assigned after the shared views are bound, so showExtra can inflate it.
        stub = (ViewStub) parent.findViewById(R.id.vs_new);
    }

    @Override
    void showExtra(ItemInfoBean itemInfoBean) {
        super.showExtra(itemInfoBean);
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
    }
}
