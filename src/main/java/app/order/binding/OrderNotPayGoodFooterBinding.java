/*
 * Binds the footer used for unpaid orders. It has the same button container and price view as
 * OrderGoodFooterBinding, plus a required tips text view. inflate builds
 * item_order_not_pay_good_footer and can attach it to a parent; bind then checks all three
 * children in order, throws on the first one absent, and only then calls the private constructor,
 * so each field of a built instance is non-null.
 */
package app.order.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.main.order.R;

import lib.component.price.PriceView;

public final class OrderNotPayGoodFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llButtonContent;

  @NonNull
  public final PriceView tvPrice;

  /**
   * Compared with OrderGoodFooterBinding, this extra text view is also required, so a layout
   * without tv_tips makes bind throw.
   */
  @NonNull
  public final AppCompatTextView tvTips;

  private OrderNotPayGoodFooterBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout llButtonContent, @NonNull PriceView tvPrice,
      @NonNull AppCompatTextView tvTips) {
    this.root = root;
    this.llButtonContent = llButtonContent;
    this.tvPrice = tvPrice;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderNotPayGoodFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; the root is added to the parent by the explicit
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_order_not_pay_good_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderNotPayGoodFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Lookups run in field order, and id always holds the current target. For example, if tv_tips
    // is absent, the two earlier views are found and the message names tv_tips.
    missingId: {
      id = R.id.ll_button_content;
      LinearLayout llButtonContent = ViewBindings.findChildViewById(rootView, id);
      if (llButtonContent == null) {
        break missingId;
      }

      id = R.id.tv_price;
      PriceView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only when all three children exist; the cast requires a LinearLayout root.
      return new OrderNotPayGoodFooterBinding((LinearLayout) rootView, llButtonContent, tvPrice,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
