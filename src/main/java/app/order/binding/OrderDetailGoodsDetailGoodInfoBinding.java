/*
 * Binds the goods-detail variant of the order goods row, adding spec text, a box-spec label and a
 * divider to the price, count and refund views. The flow is the same as the other bindings:
 * inflate creates the item_order_detail_goods_detail_good_info tree and optionally attaches it,
 * then bind resolves twelve required children by id. If one is missing, bind throws; otherwise the
 * private constructor stores them all in final fields. Because the constructor is private and
 * called only from bind, a constructed instance always has every view present.
 */
package app.order.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.main.order.R;

import lib.component.price.PriceView;

public final class OrderDetailGoodsDetailGoodInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; this is the rootView passed to bind, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final AppCompatTextView checkNum;

  /**
   * Declared as a plain ImageView, so any ImageView subclass in the layout satisfies the lookup,
   * and callers get only ImageView methods without a cast.
   */
  @NonNull
  public final ImageView goodsImageView;

  @NonNull
  public final AppCompatTextView goodsName;

  @NonNull
  public final PriceView goodsPrice;

  @NonNull
  public final AppCompatTextView orderNum;

  @NonNull
  public final AppCompatTextView storageNum;

  @NonNull
  public final AppCompatTextView tvBoxSpec;

  @NonNull
  public final AppCompatTextView tvRefundDetail;

  @NonNull
  public final AppCompatTextView tvSpec;

  @NonNull
  public final PriceView vChangePrice;

  /**
   * Typed as a bare View, so the layout may use any view class under v_spec_divide; only View
   * methods are reachable here.
   */
  @NonNull
  public final View vSpecDivide;

  /**
   * Assigns each reference unchanged; the argument order mirrors the lookup order in bind and the
   * field order above.
   */
  private OrderDetailGoodsDetailGoodInfoBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout bottomLayout, @NonNull AppCompatTextView checkNum,
      @NonNull ImageView goodsImageView, @NonNull AppCompatTextView goodsName,
      @NonNull PriceView goodsPrice, @NonNull AppCompatTextView orderNum,
      @NonNull AppCompatTextView storageNum, @NonNull AppCompatTextView tvBoxSpec,
      @NonNull AppCompatTextView tvRefundDetail, @NonNull AppCompatTextView tvSpec,
      @NonNull PriceView vChangePrice, @NonNull View vSpecDivide) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.checkNum = checkNum;
    this.goodsImageView = goodsImageView;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.orderNum = orderNum;
    this.storageNum = storageNum;
    this.tvBoxSpec = tvBoxSpec;
    this.tvRefundDetail = tvRefundDetail;
    this.tvSpec = tvSpec;
    this.vChangePrice = vChangePrice;
    this.vSpecDivide = vSpecDivide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderDetailGoodsDetailGoodInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; attaching, when asked, is done
    // once by the addView call below.
    View root = inflater.inflate(R.layout.item_order_detail_goods_detail_good_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailGoodsDetailGoodInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // id is updated before every search, so after a break it identifies the failed view. For
    // example, if tv_spec is missing, the nine earlier lookups succeed (bottom_layout through
    // tv_refund_detail), the break leaves id equal to R.id.tv_spec, and that name appears in the
    // exception.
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
      // findChildViewById returns a generic type, so the real check happens at this assignment: a
      // view of an incompatible class under this id raises ClassCastException rather than counting
      // as missing.
      ImageView goodsImageView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_box_spec;
      AppCompatTextView tvBoxSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxSpec == null) {
        break missingId;
      }

      id = R.id.tv_refund_detail;
      AppCompatTextView tvRefundDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundDetail == null) {
        break missingId;
      }

      id = R.id.tv_spec;
      AppCompatTextView tvSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvSpec == null) {
        break missingId;
      }

      id = R.id.v_change_price;
      PriceView vChangePrice = ViewBindings.findChildViewById(rootView, id);
      if (vChangePrice == null) {
        break missingId;
      }

      id = R.id.v_spec_divide;
      View vSpecDivide = ViewBindings.findChildViewById(rootView, id);
      if (vSpecDivide == null) {
        break missingId;
      }

      // Reached only after all twelve lookups pass; rootView must itself be a ConstraintLayout for
      // this cast to succeed.
      return new OrderDetailGoodsDetailGoodInfoBinding((ConstraintLayout) rootView, bottomLayout,
          checkNum, goodsImageView, goodsName, goodsPrice, orderNum, storageNum, tvBoxSpec,
          tvRefundDetail, tvSpec, vChangePrice, vSpecDivide);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so the failure points at the named missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
