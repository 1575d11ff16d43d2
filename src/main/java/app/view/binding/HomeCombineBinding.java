/*
 * View binding for the home combine row: two CombineView children under a LinearLayout root.
 * inflate always inflates detached and adds the root to the parent itself when asked. bind
 * resolves cv_1 and then cv_2, and throws NullPointerException with the name of whichever is
 * missing first.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.widget.CombineView;

public final class HomeCombineBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CombineView cvFirst;

  public final CombineView cvSecond;

  private HomeCombineBinding(LinearLayout rootView, CombineView cvFirst, CombineView cvSecond) {
    this.rootView = rootView;
    this.cvFirst = cvFirst;
    this.cvSecond = cvSecond;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HomeCombineBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // There is only this three-argument inflate, so callers supply the parent; when attachToParent
    // is true, that parent must be non-null.
    View root = inflater.inflate(R.layout.item_home_combine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeCombineBinding bind(View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.cv_1;
      CombineView cvFirst = ViewBindings.findChildViewById(rootView, id);
      if (cvFirst == null) {
        break missingId;
      }

      id = R.id.cv_2;
      CombineView cvSecond = ViewBindings.findChildViewById(rootView, id);
      if (cvSecond == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout.
      return new HomeCombineBinding((LinearLayout) rootView, cvFirst, cvSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
