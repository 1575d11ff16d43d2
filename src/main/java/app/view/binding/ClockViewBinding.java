/*
 * View binding for the clock layout. inflate builds the layout and can add it to a parent; bind
 * then looks up the hours, minute and second text views and exposes them as final fields. bind
 * throws NullPointerException naming the first missing id, so a layout without any of the three
 * fails when the binding is created rather than when it is used.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.common.R;

public final class ClockViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView hoursView;

  public final TextView minuteView;

  public final TextView secondView;

  private ClockViewBinding(LinearLayout rootView, TextView hoursView, TextView minuteView,
      TextView secondView) {
    this.rootView = rootView;
    this.hoursView = hoursView;
    this.minuteView = minuteView;
    this.secondView = secondView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ClockViewBinding inflate(LayoutInflater inflater) {
    // Passes no parent and false, so nothing is attached and the caller adds getRoot itself.
    return inflate(inflater, null, false);
  }

  public static ClockViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root by hand, so bind always gets the layout's own root; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_clock_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ClockViewBinding bind(View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.tv_clock_hours;
      TextView hoursView = ViewBindings.findChildViewById(rootView, id);
      if (hoursView == null) {
        break missingId;
      }

      id = R.id.tv_clock_minute;
      TextView minuteView = ViewBindings.findChildViewById(rootView, id);
      if (minuteView == null) {
        break missingId;
      }

      id = R.id.tv_clock_second;
      TextView secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ClockViewBinding((LinearLayout) rootView, hoursView, minuteView, secondView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
