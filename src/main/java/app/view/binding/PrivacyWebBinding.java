/*
 * View binding for the privacy web layout. inflate builds activity_privacy_web detached and adds
 * it to parent only when asked. bind finds the single WebView with id webview and throws
 * NullPointerException with that id's name when it is absent.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.common.R;

public final class PrivacyWebBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final WebView webView;

  private PrivacyWebBinding(ConstraintLayout rootView, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PrivacyWebBinding inflate(LayoutInflater inflater) {
    // Passes no parent and false, so nothing is attached and the caller adds getRoot itself.
    return inflate(inflater, null, false);
  }

  public static PrivacyWebBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root by hand, so bind always gets the layout root; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_privacy_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivacyWebBinding bind(View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new PrivacyWebBinding((ConstraintLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
