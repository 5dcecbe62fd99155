/*
 * Binds the menu item list layout's root LinearLayout to its banner container, TabLayout, toolbar
 * and ViewPager2, all of them required. inflate creates the tree and calls bind. bind looks the
 * ids up one by one and throws NullPointerException naming the first one that is absent.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.fennevia.mimi.R;

/**
 * Holds R.layout.activity_menu_item_list: toolbar, menu tabs, their pages and the banner.
 */
public final class ActivityMenuItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannerAdLayout;

  /**
   * MenuItemListActivity links these tabs to viewPager with TabLayoutMediator, or hides them for
   * favourites.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds one MenuItemListFragment page per tab.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMenuItemListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bannerAdLayout, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerAdLayout = bannerAdLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so addView below is the only attach step
    // and runs only when asked.
    View root = inflater.inflate(R.layout.activity_menu_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuItemListBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labelled block skips the constructor and falls through to the error below.
    missingId: {
      id = R.id.bannerAdLayout;
      LinearLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view.
      return new ActivityMenuItemListBinding((LinearLayout) rootView, bannerAdLayout, tabLayout, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing id resource, for example the tabLayout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
