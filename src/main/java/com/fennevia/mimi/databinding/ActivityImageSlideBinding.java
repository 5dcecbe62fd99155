/*
 * Binds the image slide layout's root LinearLayout and five required children: the banner
 * container, the download and share buttons, the toolbar and the ViewPager2. inflate creates the
 * views and hands the root to bind. bind checks the ids in the order below and throws
 * NullPointerException with the resource name of the first one that is missing.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fennevia.mimi.R;

/**
 * Holds R.layout.activity_image_slide: toolbar, image pages, download and share, banner.
 */
public final class ActivityImageSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container that ImageSlideActivity passes to MIMIUtils.showBannerAd.
   */
  @NonNull
  public final LinearLayout bannerAdLayout;

  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final Toolbar toolbar;

  /**
   * ImageSlideActivity sets this pager's adapter and starting page, and both buttons act on its
   * current item.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityImageSlideBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bannerAdLayout, @NonNull Button buttonDownload, @NonNull Button buttonShare, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerAdLayout = bannerAdLayout;
    this.buttonDownload = buttonDownload;
    this.buttonShare = buttonShare;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_image_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSlideBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.bannerAdLayout;
      LinearLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLayout == null) {
        break missingId;
      }

      id = R.id.buttonDownload;
      Button buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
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

      return new ActivityImageSlideBinding((LinearLayout) rootView, bannerAdLayout, buttonDownload, buttonShare, toolbar, viewPager);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
