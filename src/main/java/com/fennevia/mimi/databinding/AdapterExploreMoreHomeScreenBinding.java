/*
 * Inflates the explore-more row and binds it. The binding's only view is its root, so adapters can
 * reach layoutExploreMore without a child lookup. The one-argument inflate delegates to the
 * three-argument form, which inflates without attaching and passes the root to bind. bind only
 * casts, so a root that is not a LinearLayout fails with ClassCastException.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennevia.mimi.R;

/**
 * Holds R.layout.adapter_explore_more_home_screen, whose root is the layoutExploreMore row.
 */
public final class AdapterExploreMoreHomeScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutExploreMore;

  private AdapterExploreMoreHomeScreenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutExploreMore) {
    this.rootView = rootView;
    this.layoutExploreMore = layoutExploreMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterExploreMoreHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterExploreMoreHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // that parent. Attaching is then done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_explore_more_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterExploreMoreHomeScreenBinding bind(@NonNull View rootView) {
    LinearLayout layoutExploreMore = (LinearLayout) rootView;
    // Both fields receive the same view, so getRoot() and layoutExploreMore are one object.
    return new AdapterExploreMoreHomeScreenBinding(layoutExploreMore, layoutExploreMore);
  }
}
