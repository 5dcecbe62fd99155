/*
 * Binds one item tile of a menu, with its picture, favourite icon and name. Both inflate overloads
 * end in bind, which checks the three children in a fixed order: imageview, then imageviewFav,
 * then name. Any absent child stops the checks and throws with that id's resource name, so a
 * binding is never returned holding a null view.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennevia.mimi.R;

/**
 * Holds R.layout.adapter_menu_item, one item of a menu with its favourite icon.
 */
public final class AdapterMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ImageView imageviewFav;

  @NonNull
  public final TextView name;

  private AdapterMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageview, @NonNull ImageView imageviewFav, @NonNull TextView name) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.imageviewFav = imageviewFav;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params and attaching is done after, by hand, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      // Reached only if imageview was found. If both views were missing, the error still names
      // imageview, since the block stops at the first gap.
      id = R.id.imageviewFav;
      ImageView imageviewFav = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFav == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, even after all three
      // lookups succeeded.
      return new AdapterMenuItemBinding((LinearLayout) rootView, imageview, imageviewFav, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
