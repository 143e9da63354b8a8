/*
 * Binds layout activity_trends_motivation to a holder of eleven required views plus its
 * LinearLayout root. bind looks the ids up in one array-driven loop and throws a
 * NullPointerException naming the first id that is missing. It then passes the found views by
 * position to the constructor, casting the ones whose fields need a narrower type. The inflate
 * overloads inflate the layout and delegate to bind.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

/** Views of activity_trends_motivation (RpTrendsCharts). */
public final class ActivityTrendsMotivationBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ThrobberBinding throbber;
  @NonNull public final View topSelectors;
  @NonNull public final RadioGroup filterSegmented;
  @NonNull public final View tabMotivationButton;
  @NonNull public final View tabCravingsButton;
  @NonNull public final View tabSocialSupportButton;
  @NonNull public final View tabMotivationButtonLine;
  @NonNull public final View tabCravingsButtonLine;
  @NonNull public final View tabSocialSupportButtonLine;
  @NonNull public final TextView chartTitle;
  @NonNull public final RelativeLayout chart1;

  private ActivityTrendsMotivationBinding(@NonNull LinearLayout rootView, @NonNull ThrobberBinding throbber,
      @NonNull View topSelectors, @NonNull RadioGroup filterSegmented, @NonNull View tabMotivationButton,
      @NonNull View tabCravingsButton, @NonNull View tabSocialSupportButton, @NonNull View tabMotivationButtonLine,
      @NonNull View tabCravingsButtonLine, @NonNull View tabSocialSupportButtonLine, @NonNull TextView chartTitle,
      @NonNull RelativeLayout chart1) {
    this.rootView = rootView;
    this.throbber = throbber;
    this.topSelectors = topSelectors;
    this.filterSegmented = filterSegmented;
    this.tabMotivationButton = tabMotivationButton;
    this.tabCravingsButton = tabCravingsButton;
    this.tabSocialSupportButton = tabSocialSupportButton;
    this.tabMotivationButtonLine = tabMotivationButtonLine;
    this.tabCravingsButtonLine = tabCravingsButtonLine;
    this.tabSocialSupportButtonLine = tabSocialSupportButtonLine;
    this.chartTitle = chartTitle;
    this.chart1 = chart1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrendsMotivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrendsMotivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trends_motivation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrendsMotivationBinding bind(@NonNull View rootView) {
    // The order of this array must match the constructor call below. Index i of ids produces
    // views[i], which goes to the argument in the same position; for example, ids[2] is
    // filterSegmented and views[2] is cast to RadioGroup.
    int[] ids = {R.id.throbber, R.id.topSelectors, R.id.filterSegmented, R.id.tabMotivationButton,
        R.id.tabCravingsButton, R.id.tabSocialSupportButton, R.id.tabMotivationButtonLine,
        R.id.tabCravingsButtonLine, R.id.tabSocialSupportButtonLine, R.id.chartTitle, R.id.chart1};
    View[] views = new View[ids.length];
    // Lookups stop at the first missing id. If chartTitle is absent, the lookups at indices 0 to 8
    // succeed, index 9 throws with that id's name, and chart1 is never searched.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // Inserting an id in the middle of the array would shift every later view onto the wrong
    // argument, and the casts at indices 2, 9 and 10 would then fail or bind the wrong view.
    // views[0] is wrapped by ThrobberBinding.bind before it is stored.
    return new ActivityTrendsMotivationBinding((LinearLayout) rootView, ThrobberBinding.bind(views[0]), views[1],
        (RadioGroup) views[2], views[3], views[4], views[5], views[6], views[7], views[8], (TextView) views[9],
        (RelativeLayout) views[10]);
  }
}
