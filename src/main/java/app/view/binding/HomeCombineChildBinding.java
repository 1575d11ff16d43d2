/*
 * View binding for the home combine child layout. Its ConstraintLayout root holds two background
 * views, a Group, two Guidelines, a HomeClockView, four images, eight text views and two
 * ViewPager2 pagers, each exposed as a final field. inflate always inflates detached and adds the
 * root to parent only when asked. bind looks up every child in order of id name and throws
 * NullPointerException naming the first one it cannot find, so a binding exists only when all
 * twenty children are present.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.widget.clock.HomeClockView;

public final class HomeCombineChildBinding implements ViewBinding {
  /**
   * Root of item_home_combine_child; bind casts the inflated root to ConstraintLayout, so the
   * layout's top element must be one.
   */
  private final ConstraintLayout rootView;

  /**
   * vBgLeft and vBgRight come from v_bg_left and v_bg_right and are typed as plain Views.
   */
  public final View vBgLeft;

  public final View vBgRight;

  /**
   * From g_right2; as a ConstraintLayout Group, any visibility set on it applies to each view it
   * references.
   */
  public final Group groupView;

  /**
   * From guide_line_center; guidelines are layout anchors that draw nothing.
   */
  public final Guideline guidelineCenter;

  public final Guideline guidelineRightCenter;

  public final HomeClockView clockView;

  public final ImageView ivLeft;

  public final ImageView ivRight;

  public final ImageView ivRightPart1;

  public final ImageView ivRightPart2;

  public final TextView tvSubTitle1;

  public final TextView tvSubTitle2;

  public final TextView tvTitle1;

  public final TextView tvTitle2;

  public final TextView tvTitle3;

  public final TextView tvTitleHint1;

  public final TextView tvTitleHint2;

  public final TextView tvTitleHint3;

  public final ViewPager2 vpLeft;

  public final ViewPager2 vpRight;

  /**
   * Arguments are positional and many share a type, so swapping two TextViews here would still
   * compile but expose the wrong child; bind passes them in field order.
   */
  private HomeCombineChildBinding(ConstraintLayout rootView, View vBgLeft, View vBgRight,
      Group groupView, Guideline guidelineCenter, Guideline guidelineRightCenter,
      HomeClockView clockView, ImageView ivLeft, ImageView ivRight, ImageView ivRightPart1,
      ImageView ivRightPart2, TextView tvSubTitle1, TextView tvSubTitle2, TextView tvTitle1,
      TextView tvTitle2, TextView tvTitle3, TextView tvTitleHint1, TextView tvTitleHint2,
      TextView tvTitleHint3, ViewPager2 vpLeft, ViewPager2 vpRight) {
    this.rootView = rootView;
    this.vBgLeft = vBgLeft;
    this.vBgRight = vBgRight;
    this.groupView = groupView;
    this.guidelineCenter = guidelineCenter;
    this.guidelineRightCenter = guidelineRightCenter;
    this.clockView = clockView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivRightPart1 = ivRightPart1;
    this.ivRightPart2 = ivRightPart2;
    this.tvSubTitle1 = tvSubTitle1;
    this.tvSubTitle2 = tvSubTitle2;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitleHint1 = tvTitleHint1;
    this.tvTitleHint2 = tvTitleHint2;
    this.tvTitleHint3 = tvTitleHint3;
    this.vpLeft = vpLeft;
    this.vpRight = vpRight;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HomeCombineChildBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root by hand when attachToParent is true, which then needs a
    // non-null parent; bind always gets the layout root.
    View root = inflater.inflate(R.layout.item_home_combine_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeCombineChildBinding bind(View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of id names, not field order, so with tv_title1 and
      // v_bg_left both missing the error names tv_title1.
      id = R.id.g_right2;
      Group groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.guide_line_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guide_line_right_center;
      Guideline guidelineRightCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRightCenter == null) {
        break missingId;
      }

      id = R.id.hcv_clock;
      // If the layout puts a different class at this id, the typed assignment throws
      // ClassCastException instead of the missing-view error.
      HomeClockView clockView = ViewBindings.findChildViewById(rootView, id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_part1;
      ImageView ivRightPart1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPart1 == null) {
        break missingId;
      }

      id = R.id.iv_right_part2;
      ImageView ivRightPart2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPart2 == null) {
        break missingId;
      }

      id = R.id.tv_sub_title1;
      TextView tvSubTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_sub_title2;
      TextView tvSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title_hint1;
      TextView tvTitleHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint1 == null) {
        break missingId;
      }

      id = R.id.tv_title_hint2;
      TextView tvTitleHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint2 == null) {
        break missingId;
      }

      id = R.id.tv_title_hint3;
      TextView tvTitleHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint3 == null) {
        break missingId;
      }

      // The background views are checked near the end here, although they are the first
      // constructor arguments and fields.
      id = R.id.v_bg_left;
      View vBgLeft = ViewBindings.findChildViewById(rootView, id);
      if (vBgLeft == null) {
        break missingId;
      }

      id = R.id.v_bg_right;
      View vBgRight = ViewBindings.findChildViewById(rootView, id);
      if (vBgRight == null) {
        break missingId;
      }

      id = R.id.vp_left;
      ViewPager2 vpLeft = ViewBindings.findChildViewById(rootView, id);
      if (vpLeft == null) {
        break missingId;
      }

      id = R.id.vp_right;
      ViewPager2 vpRight = ViewBindings.findChildViewById(rootView, id);
      if (vpRight == null) {
        break missingId;
      }

      // All twenty ids have resolved by this point, so none of the fields is null.
      return new HomeCombineChildBinding((ConstraintLayout) rootView, vBgLeft, vBgRight, groupView,
          guidelineCenter, guidelineRightCenter, clockView, ivLeft, ivRight, ivRightPart1,
          ivRightPart2, tvSubTitle1, tvSubTitle2, tvTitle1, tvTitle2, tvTitle3, tvTitleHint1,
          tvTitleHint2, tvTitleHint3, vpLeft, vpRight);
    }
    // Each step assigns id before its lookup, so after a break id holds the id that failed, and
    // getResourceName turns it into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
