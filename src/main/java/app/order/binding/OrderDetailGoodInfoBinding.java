/*
 * Wraps one inflated order-detail goods row so callers reach its eleven child views through typed
 * final fields instead of repeated lookups. inflate builds the view tree from
 * item_order_detail_good_info, optionally adds it to a parent, then passes it to bind. bind finds
 * every child by id and throws at the first absent one; otherwise it hands all views and the root
 * to the private constructor. Instances are only made through bind, so every field is non-null
 * once an instance exists.
 */
package app.order.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.main.order.R;

import lib.component.price.PriceView;

public final class OrderDetailGoodInfoBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which ViewBinding requires; it is the same object given
   * to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final AppCompatTextView checkNum;

  @NonNull
  public final AppCompatImageView goodsImageView;

  @NonNull
  public final AppCompatTextView goodsName;

  @NonNull
  public final PriceView goodsPrice;

  @NonNull
  public final AppCompatTextView goodsTag;

  @NonNull
  public final AppCompatTextView goodsTag2;

  @NonNull
  public final AppCompatTextView orderNum;

  @NonNull
  public final AppCompatTextView storageNum;

  @NonNull
  public final AppCompatTextView tvRefundDetail;

  @NonNull
  public final PriceView vChangePrice;

  /**
   * Only stores references. The parameter order matches the order in which bind looks the views
   * up, so a new view must be added in both places.
   */
  private OrderDetailGoodInfoBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout bottomLayout, @NonNull AppCompatTextView checkNum,
      @NonNull AppCompatImageView goodsImageView, @NonNull AppCompatTextView goodsName,
      @NonNull PriceView goodsPrice, @NonNull AppCompatTextView goodsTag,
      @NonNull AppCompatTextView goodsTag2, @NonNull AppCompatTextView orderNum,
      @NonNull AppCompatTextView storageNum, @NonNull AppCompatTextView tvRefundDetail,
      @NonNull PriceView vChangePrice) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.checkNum = checkNum;
    this.goodsImageView = goodsImageView;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.goodsTag = goodsTag;
    this.goodsTag2 = goodsTag2;
    this.orderNum = orderNum;
    this.storageNum = storageNum;
    this.tvRefundDetail = tvRefundDetail;
    this.vChangePrice = vChangePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderDetailGoodInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take its layout params from the
    // parent without being added yet; the explicit addView below does the attaching, so the root
    // is added at most once.
    View root = inflater.inflate(R.layout.item_order_detail_good_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a layout lacking a required id
    // fails here rather than later.
    return bind(root);
  }

  @NonNull
  public static OrderDetailGoodInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Each step assigns id before searching, so on a break the variable still holds the id that
    // was not found. For example, if goods_name is absent, the first three lookups succeed, id
    // equals R.id.goods_name, and the message names goods_name.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.check_num;
      AppCompatTextView checkNum = ViewBindings.findChildViewById(rootView, id);
      if (checkNum == null) {
        break missingId;
      }

      id = R.id.goods_image_view;
      AppCompatImageView goodsImageView = ViewBindings.findChildViewById(rootView, id);
      if (goodsImageView == null) {
        break missingId;
      }

      id = R.id.goods_name;
      AppCompatTextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_price;
      PriceView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.goods_tag;
      AppCompatTextView goodsTag = ViewBindings.findChildViewById(rootView, id);
      if (goodsTag == null) {
        break missingId;
      }

      id = R.id.goods_tag2;
      AppCompatTextView goodsTag2 = ViewBindings.findChildViewById(rootView, id);
      if (goodsTag2 == null) {
        break missingId;
      }

      id = R.id.order_num;
      AppCompatTextView orderNum = ViewBindings.findChildViewById(rootView, id);
      if (orderNum == null) {
        break missingId;
      }

      id = R.id.storage_num;
      AppCompatTextView storageNum = ViewBindings.findChildViewById(rootView, id);
      if (storageNum == null) {
        break missingId;
      }

      id = R.id.tv_refund_detail;
      AppCompatTextView tvRefundDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundDetail == null) {
        break missingId;
      }

      id = R.id.v_change_price;
      PriceView vChangePrice = ViewBindings.findChildViewById(rootView, id);
      if (vChangePrice == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast requires rootView itself to be a
      // ConstraintLayout; any other type raises ClassCastException instead of the missing-view
      // error.
      return new OrderDetailGoodInfoBinding((ConstraintLayout) rootView, bottomLayout, checkNum,
          goodsImageView, goodsName, goodsPrice, goodsTag, goodsTag2, orderNum, storageNum,
          tvRefundDetail, vChangePrice);
    }
    // Turns the numeric id into its package:type/name resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the missing view's name, so callers see which id is absent instead of
    // meeting a bare null later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
