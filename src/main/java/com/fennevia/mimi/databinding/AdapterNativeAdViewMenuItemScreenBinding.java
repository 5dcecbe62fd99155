/*
 * Binds the native ad row shown in the item grid, a FrameLayout around a TemplateView. The flow
 * matches the home-screen ad binding but reads its own layout. inflate builds the tree unattached
 * and adds it to parent if asked. bind then looks up nativeAdTemplateView, throwing a
 * NullPointerException with its resource name when it is absent.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.fennevia.mimi.R;

/**
 * Holds R.layout.adapter_native_ad_view_menu_item_screen, a native ad row of the item grid.
 */
public final class AdapterNativeAdViewMenuItemScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TemplateView nativeAdTemplateView;

  private AdapterNativeAdViewMenuItemScreenBinding(@NonNull FrameLayout rootView, @NonNull TemplateView nativeAdTemplateView) {
    this.rootView = rootView;
    this.nativeAdTemplateView = nativeAdTemplateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNativeAdViewMenuItemScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNativeAdViewMenuItemScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.adapter_native_ad_view_menu_item_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNativeAdViewMenuItemScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nativeAdTemplateView;
      TemplateView nativeAdTemplateView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTemplateView == null) {
        break missingId;
      }

      return new AdapterNativeAdViewMenuItemScreenBinding((FrameLayout) rootView, nativeAdTemplateView);
    }
    // Only one id is checked, so the message here always names nativeAdTemplateView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
