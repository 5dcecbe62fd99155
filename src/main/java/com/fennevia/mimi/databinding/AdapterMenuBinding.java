/*
 * Binds one menu tile of the home grid: inflate builds the view tree from the layout, and bind
 * looks up the icon and name children so adapters get typed access to them. The lookups run in
 * order inside a labelled block. The first one that finds nothing breaks out to an exception
 * naming that id. A layout edit that drops or renames a child therefore fails at bind time rather
 * than later.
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
 * Holds R.layout.adapter_menu, one menu of the home grid; the root is the rootView field.
 */
public final class AdapterMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rootView;

  private AdapterMenuBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView imageview, @NonNull TextView name, @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.imageview = imageview;
    this.name = name;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AdapterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;

      // rootLayout and rootView are the same cast root, so getRoot() and the public rootView field
      // return one object.
      return new AdapterMenuBinding((LinearLayout) rootView, imageview, name, rootLayout);
    }
    // id still holds the last id tried. If the name view is missing, the message ends in the full
    // resource name of R.id.name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
