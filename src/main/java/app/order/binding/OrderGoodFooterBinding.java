/*
 * Binds the order goods footer, a LinearLayout root holding a button container and a price view.
 * inflate creates item_order_good_footer and may attach it; bind then resolves both children by
 * id, throws at the first one missing, and otherwise builds the binding through the private
 * constructor.
 */
package app.order.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.main.order.R;

import lib.component.price.PriceView;

public final class OrderGoodFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llButtonContent;

  @NonNull
  public final PriceView tvPrice;

  private OrderGoodFooterBinding(@NonNull LinearLayout root, @NonNull LinearLayout llButtonContent,
      @NonNull PriceView tvPrice) {
    this.root = root;
    this.llButtonContent = llButtonContent;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderGoodFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only; the conditional addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.item_order_good_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderGoodFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // With only two lookups, a missing tv_price leaves id at R.id.tv_price after ll_button_content
    // was found, so the exception names tv_price.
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

      // The root must itself be a LinearLayout; another root type raises ClassCastException here.
      return new OrderGoodFooterBinding((LinearLayout) rootView, llButtonContent, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
