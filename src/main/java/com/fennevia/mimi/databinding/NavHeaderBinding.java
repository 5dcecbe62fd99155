/*
 * Binds the nav_header layout, whose LinearLayout root contains a CardView with id
 * cardViewAppImage. bind finds that card under the root and returns a binding holding both, or
 * throws a NullPointerException naming the missing id. inflate is a shortcut that inflates the
 * layout first and then calls bind.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennevia.mimi.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewAppImage;

  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull CardView cardViewAppImage) {
    this.rootView = rootView;
    this.cardViewAppImage = cardViewAppImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching lets the root's layout attributes be resolved
    // against that parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardViewAppImage;
      CardView cardViewAppImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAppImage == null) {
        break missingId;
      }

      // The cast assumes the root of the bound view is a LinearLayout and throws
      // ClassCastException otherwise.
      return new NavHeaderBinding((LinearLayout) rootView, cardViewAppImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
