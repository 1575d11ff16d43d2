/*
 * Fills the basic product info block on the goods detail page: the name with an optional corner
 * icon, spec, price and line price, unit, tags, purchase limit text, and the feedback and
 * scroll-down rows. It also manages an extra area above the block that is inflated only when first
 * needed. bindViews must run first to look up the views, and each subclass also assigns stub
 * there. bindGoods then fills everything from one ItemInfoBean. When the explosion data has
 * remaining time or type 4, showExtra inflates the stub, shows it and pushes the block down with
 * setTopMargin(true). Countdown timing goes through countdownTimer: startCountdown asks the
 * subclass's startTimer to create it, then feeds it milliseconds.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.widget.view.TagsView;

import java.util.ArrayList;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.CountdownTask;

import app.common.AppUtils;
import app.common.StringUtils;
import app.goodsdetail.listener.DetailActionListener;
import app.richtext.RichText;
import app.richtext.SpanConfig;

public abstract class BaseGoodsInfoHolder extends DetailBlock implements View.OnClickListener {

    DetailActionListener listener;
    /**
     * Assigned by each subclass in its bindViews. It is inflated at most once, because inflateStub
     * checks that it still has a parent.
     */
    ViewStub stub;
    /**
     * Root of the inflated stub layout. It is null until showExtra has run, and subclasses look up
     * their own views inside it.
     */
    View inflated;

    private LinearLayout baseInfoRoot;
    private TextView desc;
    private TextView priceFeedback;
    private TextView unit;
    private TextView name;
    private TextView spec;
    private PriceView price;
    private PriceView linePrice;
    private TagsView tags;
    private TextView limitBuy;

    private View downRow;
    /**
     * Created by the subclass's startTimer and set back to null by its cancelTimer. It stays null
     * for holders whose startTimer does nothing.
     */
    protected lib.core.utils.CountdownTask countdownTimer;

    BaseGoodsInfoHolder(Context context, DetailActionListener listener) {
        super(context);
        this.listener = listener;
    }

    private void showLimitBuy(ItemInfoBean itemInfoBean) {
        // The limit text is shown only when isCurrentAccountOpen() is true and limit_buy_desc is
        // non-empty. The text passes through replaceYenSign before Html.fromHtml.
        if (!AppUtils.isCurrentAccountOpen() || lib.core.utils.StringUtils.isEmpty(itemInfoBean.limit_buy_desc)) {
            limitBuy.setVisibility(View.GONE);
        } else {
            limitBuy.setVisibility(View.VISIBLE);
            limitBuy.setText(Html.fromHtml(StringUtils.replaceYenSign(itemInfoBean.limit_buy_desc)));
            boolean shouldAdd = spec.getVisibility() == View.VISIBLE || (tags.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Uses the plain price when sale_pack is empty and adds sale_pack as a suffix otherwise. The
     * line price and unit rows are hidden when their text is empty, so no blank row is left.
     */
    private void showPrice(ItemInfoBean itemInfoBean) {
        if(lib.core.utils.StringUtils.isEmpty(itemInfoBean.sale_pack)){
            price.setPrice(itemInfoBean.price);
        }else {
            // 售卖单位
            price.setPriceWithSuffix(itemInfoBean.price, itemInfoBean.sale_pack);
        }
        if (!lib.core.utils.StringUtils.isEmpty(itemInfoBean.line_price)) {
            linePrice.setPrice(itemInfoBean.line_price);
            linePrice.setVisibility(View.VISIBLE);
        } else {
            linePrice.setVisibility(View.GONE);
        }
        price.setVisibility(View.VISIBLE);
        if (!lib.core.utils.StringUtils.isEmpty(itemInfoBean.jin_title)) {
            unit.setText(itemInfoBean.jin_title);
            unit.setVisibility(View.VISIBLE);
        } else {
            unit.setVisibility(View.GONE);
        }
    }

    private void showSpec(ItemInfoBean itemInfoBean) {
        if (!lib.core.utils.StringUtils.isEmpty(itemInfoBean.spec)) {
            spec.setText(itemInfoBean.spec);
            spec.setVisibility(View.VISIBLE);
        } else {
            spec.setVisibility(View.GONE);
        }
    }

    private void showTags(ItemInfoBean itemInfoBean) {
        if (itemInfoBean.tags == null || itemInfoBean.tags.isEmpty()) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setTags(itemInfoBean.tags);
            tags.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the extra area and restores the small top margin. desc is set only in inflateStub, so
     * it also serves as the flag for whether the stub exists yet.
     */
    void hideInflated() {

        if (desc != null) {
            // === 只在Stub被展开后才做setVisibility,防止不必要的创建View
            inflated.setVisibility(View.GONE);
            setTopMargin(false);
        }
    }

    /**
     * A ViewStub leaves its parent once inflated, so the parent check makes later calls reuse the
     * existing view instead of inflating again.
     */
    void inflateStub() {
        if (stub.getParent() != null) {
            inflated = stub.inflate();
            desc = (TextView) inflated.findViewById(R.id.tv_left_des);
        }
    }

    /**
     * Must run before bindGoods, because every view field used later is looked up here. The price
     * sizes are set once: currency symbol and decimals at fd_44, the integer part at fd_66, and
     * plain text at fd_24 in grey.
     */
    void bindViews(ViewGroup parent) {
        baseInfoRoot = (LinearLayout) parent.findViewById(R.id.ll_base_info_root);

        name = (TextView) parent.findViewById(R.id.goods_name);
        spec = (TextView) parent.findViewById(R.id.goods_spec);

        unit = (TextView) parent.findViewById(R.id.tv_goods_unit);
        price = (PriceView) parent.findViewById(R.id.pv_goods_price);
        price.setCurrencyStyle(R.dimen.fd_44, R.color.main_color,0);
        price.setIntegerStyle(R.dimen.fd_66, R.color.main_color,0);
        price.setDecimalStyle(R.dimen.fd_44, R.color.main_color,0);
        price.setPlainStyle(R.dimen.fd_24, R.color.color_999999,0);
        linePrice = (PriceView) parent.findViewById(R.id.tv_goods_price);

        tags = (TagsView) parent.findViewById(R.id.tags);
        limitBuy = (TextView) parent.findViewById(R.id.tv_limit_info);
        // 意见反馈
        priceFeedback = (TextView) parent.findViewById(R.id.tv_price_feedback);
        priceFeedback.setOnClickListener(this);

        // 向下滑动 提示行
        downRow = parent.findViewById(R.id.rl_down);
        downRow.setOnClickListener(this);
    }

    /**
     * The block's parent must be a FrameLayout or the cast fails. With hasDesc the top margin is
     * 55dp to leave room for the extra area, otherwise it is 8.5dp. Left and right stay at 8dp and
     * the bottom at 0.
     */
    public void setTopMargin(boolean hasDesc) {
        final int leftRightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 8f);
        final int topMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 55f);
        final int defaultMargin = ConvertUtil.getInstance().dpToPxWithContext(this.context,8.5f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.baseInfoRoot.getLayoutParams();
        layoutParams.setMargins(leftRightMargin, hasDesc ? topMargin : defaultMargin, leftRightMargin, 0);
        this.baseInfoRoot.setLayoutParams(layoutParams);
    }


    /**
     * Fills every row from one bean. showExtra can run twice here, when remaining_time > 0 and
     * type is 4; inflateStub handles that because it inflates only once.
     */
    void bindGoods(ItemInfoBean itemInfoBean) {

        if (!lib.core.utils.StringUtils.isEmpty(itemInfoBean.corner_icon)) {
            ArrayList<SpanConfig> configList = new ArrayList<SpanConfig>();
            configList.add(new SpanConfig(2, "", "", "", "", "", itemInfoBean.corner_icon));
            RichText.setText(context, name, configList, itemInfoBean.gname);
        } else {
            name.setText(itemInfoBean.gname);
        }
        showSpec(itemInfoBean);

        if (itemInfoBean.explosion != null) {
            if (itemInfoBean.explosion.remaining_time > 0) {
                showExtra(itemInfoBean);
            }
        }

        if (itemInfoBean.explosion != null && 4 == itemInfoBean.explosion.type) {
            showExtra(itemInfoBean);
        }

        showPrice(itemInfoBean);

        showTags(itemInfoBean);

        showLimitBuy(itemInfoBean);

        // The feedback link is the only way to the price feedback page, so it is shown on every bind.
        priceFeedback.setVisibility(View.VISIBLE);

        // The scroll-down row follows the account state. For a type 4 item with presell_status 1
        // it becomes INVISIBLE, which keeps its space in the layout but does not show it.
        downRow.setVisibility(AppUtils.isCurrentAccountOpen() ? View.VISIBLE : View.GONE);

        if (!lib.core.utils.StringUtils.isNull(itemInfoBean.explosion) && 4 == itemInfoBean.explosion.type && 1 == itemInfoBean.explosion.presell_status) {
            downRow.setVisibility(View.INVISIBLE);
        }

        // desc 只在Stub展开后才存在
        if (desc != null && itemInfoBean.explosion != null && !lib.core.utils.StringUtils.isNull(itemInfoBean.explosion.tag) && !lib.core.utils.StringUtils.isEmpty(itemInfoBean.explosion.tag.name)) {
            desc.setText(itemInfoBean.explosion.tag.name);
        }

    }

    /**
     * Inflate before touching inflated, because on first use it is still null.
     */
    void showExtra(ItemInfoBean itemInfoBean) {
        inflateStub();
        inflated.setVisibility(View.VISIBLE);
        setTopMargin(true);
    }


    /**
     * time is in seconds and is converted to milliseconds for the task. The old timer is cancelled
     * first, so repeat calls start from a fresh one. If the subclass creates no timer, the method
     * stops here.
     */
    public void startCountdown(long time) {
        cancelTimer();
        startTimer();
        if (countdownTimer == null) {
            return;
        }
        countdownTimer.remainingTime = time * 1000;
        countdownTimer.start();
    }

    abstract void startTimer();

    abstract void cancelTimer();

    /**
     * Dispatches by view id. The feedback text and the scroll-down row both register this holder
     * in bindViews.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_price_feedback == v.getId()) {

            listener.onPriceFeedbackClick();

        } else if (R.id.rl_down == v.getId()) {

            listener.onScrollDownClick();
        }
    }

}
