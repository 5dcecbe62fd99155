/*
 * Holds typed references to the views of the dialog_rate_us layout: a RelativeLayout root with
 * three images, a LinearLayout and three text views. An instance comes either from inflate, which
 * builds the layout and then delegates to bind, or from bind called directly on an already
 * inflated view. bind checks each required child in a fixed order and throws a
 * NullPointerException naming the first one it cannot find, so every public field of a returned
 * binding is non-null.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennevia.mimi.R;

public final class DialogRateUsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageStarGif;

  @NonNull
  public final ImageView imageViewCorner;

  @NonNull
  public final ImageView imageViewHand;

  @NonNull
  public final LinearLayout layoutGotToStore;

  @NonNull
  public final TextView textViewRateLater;

  @NonNull
  public final TextView textViewRateUsOnPlaystore;

  @NonNull
  public final TextView textViewRatingDone;

  private DialogRateUsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageStarGif,
      @NonNull ImageView imageViewCorner, @NonNull ImageView imageViewHand,
      @NonNull LinearLayout layoutGotToStore, @NonNull TextView textViewRateLater,
      @NonNull TextView textViewRateUsOnPlaystore, @NonNull TextView textViewRatingDone) {
    this.rootView = rootView;
    this.imageStarGif = imageStarGif;
    this.imageViewCorner = imageViewCorner;
    this.imageViewHand = imageViewHand;
    this.layoutGotToStore = layoutGotToStore;
    this.textViewRateLater = textViewRateLater;
    this.textViewRateUsOnPlaystore = textViewRateUsOnPlaystore;
    this.textViewRatingDone = textViewRatingDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // caller adds the root wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent build layout params from the
    // XML, and the root is then added by hand only when requested. Passing attachToParent as true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that, when a break leaves the block, it still names
      // the view that was missing. For example, if imageViewCorner is absent, id holds
      // R.id.imageViewCorner and imageViewHand is never looked up.
      id = R.id.imageStarGif;
      ImageView imageStarGif = ViewBindings.findChildViewById(rootView, id);
      if (imageStarGif == null) {
        break missingId;
      }

      id = R.id.imageViewCorner;
      ImageView imageViewCorner = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCorner == null) {
        break missingId;
      }

      id = R.id.imageViewHand;
      ImageView imageViewHand = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHand == null) {
        break missingId;
      }

      id = R.id.layoutGotToStore;
      LinearLayout layoutGotToStore = ViewBindings.findChildViewById(rootView, id);
      if (layoutGotToStore == null) {
        break missingId;
      }

      id = R.id.textViewRateLater;
      TextView textViewRateLater = ViewBindings.findChildViewById(rootView, id);
      if (textViewRateLater == null) {
        break missingId;
      }

      id = R.id.textViewRateUsOnPlaystore;
      TextView textViewRateUsOnPlaystore = ViewBindings.findChildViewById(rootView, id);
      if (textViewRateUsOnPlaystore == null) {
        break missingId;
      }

      id = R.id.textViewRatingDone;
      TextView textViewRatingDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewRatingDone == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DialogRateUsBinding((RelativeLayout) rootView, imageStarGif, imageViewCorner,
          imageViewHand, layoutGotToStore, textViewRateLater, textViewRateUsOnPlaystore,
          textViewRatingDone);
    }
    // Reports the resource name of the missing id, for example
    // "com.fennevia.mimi:id/imageViewHand", instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
