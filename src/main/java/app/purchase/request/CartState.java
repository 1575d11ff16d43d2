/*
 * Holds the cart screen's current data and edit flag and derives button states from them.
 * Select-all status, submit ability and the total row count all read cartBean, and each treats a
 * missing cart as empty. Where the check differs by mode, editMode picks between the edit and the
 * normal check.
 */
package app.purchase.request;

import android.text.TextUtils;

import com.fn.b2b.main.purchase.bean.CartBean;
import com.fn.b2b.main.purchase.bean.CartGroupInfo;
import com.fn.b2b.main.purchase.bean.CartRecommendBean;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * 购物车状态
 */
public class CartState {

    public String pendingCampSeq = "";

    public boolean editMode = false;

    /** 购物车数据 */
    public CartBean cartBean;

    /** 推荐模块数据 */
    public CartRecommendBean recommendBean;


    /**
     * For a non-empty cart, the result comes from the edit-mode or normal select-all check,
     * whichever editMode picks.
     */
    public int getSelectAllStatus() {
        //购物车没有数据时返回 2
        if (cartBean == null || cartBean.checkGoodsEmpty()) {
            return 2;
        } else {
            if(editMode) {
                return cartBean.checkEditSelectAllStatus();
            } else {
                return cartBean.checkSelectAllStatus();
            }
        }
    }

    /**
     * Creates an empty CartBean on first access and keeps it in the field, so callers never get
     * null from here.
     */
    public CartBean getCartBean() {
        if(cartBean == null){
            cartBean = new CartBean();
        }
        return cartBean;
    }

    /**
     * A null cart or empty total_rows gives 0 without any parsing; otherwise the text is parsed
     * with 0 as the fallback.
     */
    public int getTotalRows() {
        return cartBean != null && !TextUtils.isEmpty(cartBean.total_rows) ?
                ConvertUtil.getInstance().parseIntOrDefault(cartBean.total_rows, 0) : 0;
    }

    /**
     * A missing cart can never submit. In edit mode the delete-button check decides; otherwise the
     * cart needs hit goods and an empty foot_word.
     */
    public boolean canSubmit() {
        if (cartBean == null) {
            return false;
        }
        if (editMode) {
            return cartBean.checkDeleteBtnEnable();
        } else {
            return cartBean.hasHitGoods() && StringUtils.isEmptyString(cartBean.foot_word);
        }
    }

    /**
     * Only groups whose preview_order_type is 1 split their limit goods; other groups and a
     * missing group list are left as they are.
     */
    public void splitLimitGoods() {
        if (cartBean == null || cartBean.groups == null) {
            return;
        }
        for (CartGroupInfo cartGroupInfo : cartBean.groups) {
            if (cartGroupInfo.preview_order_type == 1) {
                cartGroupInfo.splitLimitGoods();
            }
        }
    }
}
