/*
 * Binds the fragment_menu_item_list layout: a horizontal progress indicator, a RecyclerView and a
 * no-content text view inside a RelativeLayout root. inflate produces the root and passes it to
 * bind, which resolves the three children in order and throws a NullPointerException naming the
 * first missing one. The root itself is kept twice, privately for getRoot and publicly as the
 * rootView field.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.fennevia.mimi.R;

public final class FragmentMenuItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final LinearProgressIndicator progressHorizontal;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Same object as rootLayout and as getRoot(), so callers can reach the root either way.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textViewNoContent;

  private FragmentMenuItemListBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearProgressIndicator progressHorizontal, @NonNull RecyclerView recyclerview,
      @NonNull RelativeLayout rootView, @NonNull TextView textViewNoContent) {
    this.rootLayout = rootLayout;
    this.progressHorizontal = progressHorizontal;
    this.recyclerview = recyclerview;
    this.rootView = rootView;
    this.textViewNoContent = textViewNoContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMenuItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressHorizontal;
      LinearProgressIndicator progressHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root needs no lookup because bind was handed it; the cast fails with
      // ClassCastException if it is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.textViewNoContent;
      TextView textViewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoContent == null) {
        break missingId;
      }

      // The constructor's first argument becomes rootLayout and its fourth becomes rootView, and
      // here both are the same root view.
      return new FragmentMenuItemListBinding((RelativeLayout) rootView, progressHorizontal,
          recyclerview, rootLayout, textViewNoContent);
    }
    // The message names the first id that failed, since ids after it are never assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
