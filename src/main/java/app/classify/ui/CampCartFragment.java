/*
 * Shows a bottom bar with a campaign amount, its description and two buttons whose clicks are
 * passed to a GoodsCampActivity host. loadCampAmount asks CampApi for the amount only when the
 * user is logged in, and campCallback then fills the price and description or hides the bar.
 * updateCampButtons shows or hides the exchange button and sets the nav button's size, label and
 * visibility from a frequency code. initView must run before either public method, because both
 * use the views it assigns.
 */
package app.classify.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.main.classify.bean.CampAmountBean;

import app.classify.CampApi;
import app.common.AppUtils;
import app.common.StringUtils;
import app.request.UserSession;
import app.cache.CallbackAdapter;
import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;

/**
 * 营销活动购物车
 */
public class CampCartFragment extends BaseDialogFragment implements View.OnClickListener {

    private PriceView priceView;
    private TextView descView;
    private TextView exchangeView;
    private TextView navView;

    private View barView;

    /**
     * Every loadCampAmount request shares this one callback, and onDestroy clears the reference. A
     * non-null bean shows the bar; an error or a null bean hides it.
     */
    private CallbackAdapter<CampAmountBean> campCallback = new CallbackAdapter<CampAmountBean>() {
        @Override
        public void onError(int code, int type, String msg) {
            super.onError(code, type, msg);
            barView.setVisibility(View.GONE);
        }

        @Override
        public void onValue(int code, CampAmountBean data) {
            super.onValue(code, data);
            // This null check decides visibility: with a bean the price and text are filled before
            // the bar is shown, and without one the bar is hidden just as on error.
            if (!lib.core.utils.StringUtils.isNull(data)) {
                priceView.setPrice(data.getAmount());
                // 金额描述
                descView.setText(StringUtils.replaceYenSign(data.getCamp_desc()));
                barView.setVisibility(View.VISIBLE);
            } else {
                barView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 获取布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_cart;
    }

    /**
     * 初始化视图控制器
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // barView is the fragment's root view, so hiding it hides the price, the description and
        // both buttons together.
        barView = rootView;
        priceView = rootView.findViewById(R.id.cart_price_view);
        descView = rootView.findViewById(R.id.cart_desc_view);
        navView = rootView.findViewById(R.id.cart_nav_view);
        navView.setOnClickListener(this);
        exchangeView = rootView.findViewById(R.id.tv_exchange);
        exchangeView.setOnClickListener(this);
    }

    public void loadCampAmount(String campCode) {
        // The method returns while the fragment is detached, because the request needs the host
        // activity.
        if (getActivity() == null) {
            return;
        }

        // Guests never send a request; their bar is just hidden.
        if (UserSession.getInstance().isLoggedIn()) {
            CampApi.getInstance().requestCampAmount(getActivity(), campCode, campCallback);
        } else {
            barView.setVisibility(View.GONE);
        }
    }

    public void updateCampButtons(String frequency) {
        if (getContext() == null) {
            return;
        }

        // This is the nav button's width in dp. For example, frequency "2" shows the exchange
        // button and gives a 92x49 dp button, and any other value, null included, hides it and
        // gives 105x49 dp.
        float width = 105;
        if ("2".equals(frequency)) {
            exchangeView.setVisibility(View.VISIBLE);
            width = 92;
        } else {
            exchangeView.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ConvertUtil.getInstance().dpToPxWithContext(getContext(), width),
                ConvertUtil.getInstance().dpToPxWithContext(getContext(), 49));
        navView.setLayoutParams(params);
        // Frequency "3" picks the add-to-cart label; every other value picks the go-to-cart label.
        navView.setText(getString("3".equals(frequency) ? R.string.global_cart_add_cart : R.string.camp_goto_cart));
        // The nav button is hidden only when frequency is "3" and the session cannot add to cart;
        // in every other case it is shown again.
        if (!UserSession.getInstance().canAddToCart() && "3".equals(frequency)) {
            navView.setVisibility(View.GONE);
        } else {
            navView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons do something only when the host is a GoodsCampActivity; with any other host
        // the click is ignored.
        int id = v.getId();
        if (id == R.id.cart_nav_view) {
            if (getActivity() instanceof GoodsCampActivity) {
                ((GoodsCampActivity) getActivity()).onBottomCartClick();
            }
        } else if (id == R.id.tv_exchange) {
            if (getActivity() instanceof GoodsCampActivity) {
                ((GoodsCampActivity) getActivity()).onExchangeClick();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The callback reference is cleared before the base class destroy runs.
        campCallback = null;
        super.onDestroy();
    }

}
