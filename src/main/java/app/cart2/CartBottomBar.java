/*
 * Drives the cart's bottom bar: it inflates the bar from a view stub, fills price, carriage,
 * discount, footer and submit text from a CartState, and forwards submit, select-all and
 * footer-tip taps to a CartBottomListener. bind runs these steps in a fixed order, because edit
 * mode reads the submit text stored by bindCartBean and hides labels only after their text is set.
 * View tags carry state between binding and clicks: the submit view keeps its styled text, the
 * select-all view its current status, and the footer tip its item number. The bar stays hidden
 * until setBottomBarVisible(true).
 */
package app.cart2;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartBean;

import app.purchase.request.CartState;

import cart.ui.CartFragment;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;


public class CartBottomBar {

    private CartBottomListener listener;

    private View bottomBar;

    private TextView footWordView;

    private TextView footTipView;

    private TextView selectAllView;

    private TextView allPriceLabelView;

    private PriceView allPriceView;

    private TextView carriageView;

    private TextView discountView;

    private TextView submitView;

    private CartFragment fragment;

    public CartBottomBar(CartFragment fragment, View view, CartBottomListener listener) {
        this.fragment = fragment;
        this.listener = listener;

        ViewStub viewStub = view.findViewById(R.id.view_stub_cart_bottom);
        bottomBar = viewStub.inflate();
        bottomBar.setVisibility(View.GONE);

        footWordView = bottomBar.findViewById(R.id.tv_foot_word);
        footTipView = bottomBar.findViewById(R.id.tv_foot_tip);
        footTipView.setOnClickListener(v -> onFootTipClicked(v));
        selectAllView = bottomBar.findViewById(R.id.tv_select_all);
        // Seeds the tag so a tap before the first updateSelectAllState still unboxes to an int (0)
        // instead of failing the cast.
        selectAllView.setTag(0);
        selectAllView.setOnClickListener(v -> onSelectAllClicked(v));
        allPriceLabelView = bottomBar.findViewById(R.id.tv_all_price_label);
        allPriceView = bottomBar.findViewById(R.id.view_all_price);
        carriageView = bottomBar.findViewById(R.id.tv_carriage);
        discountView = bottomBar.findViewById(R.id.tv_discount);
        submitView = bottomBar.findViewById(R.id.tv_submit_order);
        submitView.setOnClickListener(v -> onSubmitViewClicked(v));
    }

    private void onSubmitViewClicked(View v) {
        submitOrder();
    }

    private void onFootTipClicked(View v) {
        if (listener == null || v == null) {
            return;
        }
        // Passes the item number stored by bindCartBean; if no footer word was ever bound, the tag
        // is null and null is passed on.
        listener.onFootTipChanged((String) v.getTag());
    }

    private void onSelectAllClicked(View v) {
        if (listener == null || v == null) {
            return;
        }
        // Sends the current status held in the tag (1, 0 or -1, as set by updateSelectAllState),
        // not a toggled value; the listener decides what the tap means.
        listener.onSelectAllChanged((int) v.getTag());
    }

    private void submitOrder() {
        if (listener == null) {
            return;
        }
        listener.onSubmit();
    }

    private void setSubmitText(String totalCount) {
        // The first three characters of the formatted text get size_16 and everything from index 3
        // to the end gets size_14; the text must hold at least three characters, or setSpan throws
        // IndexOutOfBoundsException.
        String submitText = String.format(fragment.getString(R.string.cart_go_submit), totalCount);
        SpannableString spannable = new SpannableString(submitText);
        spannable.setSpan(new AbsoluteSizeSpan(fragment.getResources().getDimensionPixelSize(R.dimen.size_16)),
                0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(fragment.getResources().getDimensionPixelSize(R.dimen.size_14)),
                3, submitText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitView.setText(spannable);
        // Kept in the tag so setEditMode can restore this styled text after swapping in the delete
        // label.
        submitView.setTag(spannable);
    }

    private void bindCartBean(CartBean data) {
        // A null bean leaves the prices, the submit tag and the footer as they were.
        if (StringUtils.isNull(data)) {
            return;
        }
        allPriceView.setPrice(data.total_amount);
        carriageView.setText(StringUtils.nullToEmpty(app.common.StringUtils.replaceYenSign(data.carriage)));
        discountView.setText(StringUtils.nullToEmpty(app.common.StringUtils.replaceYenSign(data.camp_discount_desc)));

        setSubmitText(data.total_hit_desc);


        // Footer priority: foot_word with its tip wins, then double_score_amout alone, else both
        // are hidden; each text has the yen sign replaced before being parsed as HTML.
        if(!StringUtils.isEmpty(data.foot_word)){
            footWordView.setText(Html.fromHtml(app.common.StringUtils.replaceYenSign(data.foot_word)));
            // The tip's tag is only written here, so in the other branches it keeps its last value
            // while the tip is hidden.
            footTipView.setTag(data.invalid_item_no);
            footTipView.setVisibility(View.VISIBLE);
            footWordView.setVisibility(View.VISIBLE);
        }else if (!StringUtils.isEmpty(data.double_score_amout)){
            footWordView.setVisibility(View.VISIBLE);
            footWordView.setText(Html.fromHtml(app.common.StringUtils.replaceYenSign(data.double_score_amout)));
            footTipView.setVisibility(View.GONE);
        }else {
            footTipView.setVisibility(View.GONE);
            footWordView.setVisibility(View.GONE);
        }

    }

    /**
     * A TextView becomes visible only when asked and its text is non-empty, so a blank carriage or
     * discount stays hidden; other views just follow the flag.
     */
    private void setViewsVisible(boolean isVisible, View... views) {
        for (View view : views) {
            if (view instanceof TextView) {
                view.setVisibility(isVisible && ((TextView) view).getText().length() > 0? View.VISIBLE : View.GONE);
            } else {
                view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void bind(CartState cartState) {
        if (cartState == null) {
            return;
        }
        // Order matters: bindCartBean writes the submit tag and label texts that setEditMode then
        // reads.
        bindCartBean(cartState.cartBean);
        setEditMode(cartState.editMode);
        updateSelectAllState(cartState);
        setSubmitEnabled(cartState.canSubmit());
    }

    public void setEditMode(boolean isEditMode) {
        if (fragment == null) {
            return;
        }
        if (isEditMode) {
            submitView.setText(fragment.getString(R.string.delete));
            setViewsVisible(false, allPriceLabelView, allPriceView, carriageView, discountView);
        } else {
            // Restores the styled text saved by setSubmitText; before any bean has been bound the
            // tag is still null.
            submitView.setText((SpannableString) submitView.getTag());
            setViewsVisible(true, allPriceLabelView, allPriceView, carriageView, discountView);
        }
    }

    /**
     * In bind the flag comes from CartState.canSubmit().
     */
    public void setSubmitEnabled(boolean isSelected) {
        if (submitView == null) {
            return;
        }
        submitView.setEnabled(isSelected);
    }

    public void setBottomBarVisible(boolean show) {
        if (bottomBar == null) {
            return;
        }
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新全选状态
     */
    public void updateSelectAllState(CartState cartState) {
        if (cartState == null) {
            return;
        }
        boolean isEditMode = cartState.editMode;
        //获取全选状态
        int isSelectAll = cartState.getSelectAllStatus();

        // Status 2 outside edit mode shows icon_no with tag -1; in edit mode a 2 falls through and
        // counts as not all selected. Example: editMode false, status 1 gives the checked icon and
        // tag 1; status 0 gives the unchecked icon and tag 0.
        if(!isEditMode && isSelectAll == 2){
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_no,0,0,0);
            selectAllView.setTag(-1);
        }else {
            boolean isAll = isSelectAll == 1;
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(isAll ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2,0,0,0);
            selectAllView.setTag(isAll ? 1 : 0);
        }
    }

    public interface CartBottomListener {

        void onSubmit();

        void onSelectAllChanged(int isSelectAll);

        void onFootTipChanged(String invalid_item_no);
    }

}
