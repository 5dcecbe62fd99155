/*
 * Gives typed access to the exit_app_dialog_layout views: exit and stay buttons, a TemplateView
 * for a native ad, and a confirmation text view, all under a RelativeLayout root. inflate builds
 * the layout and hands its root to bind. bind looks up the four children in order and throws a
 * NullPointerException naming the first missing one, so a returned binding never has a null field.
 */
package com.fennevia.mimi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.fennevia.mimi.R;

public final class ExitAppDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnStay;

  @NonNull
  public final TemplateView nativeAdTemplateView;

  @NonNull
  public final TextView txtViewExitConfirm;

  private ExitAppDialogLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnStay, @NonNull TemplateView nativeAdTemplateView,
      @NonNull TextView txtViewExitConfirm) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnStay = btnStay;
    this.nativeAdTemplateView = nativeAdTemplateView;
    this.txtViewExitConfirm = txtViewExitConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitAppDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitAppDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes can be resolved against it.
    // Attaching happens below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.exit_app_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAppDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.btnExit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnStay;
      Button btnStay = ViewBindings.findChildViewById(rootView, id);
      if (btnStay == null) {
        break missingId;
      }

      id = R.id.nativeAdTemplateView;
      TemplateView nativeAdTemplateView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTemplateView == null) {
        break missingId;
      }

      id = R.id.txtViewExitConfirm;
      TextView txtViewExitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtViewExitConfirm == null) {
        break missingId;
      }

      return new ExitAppDialogLayoutBinding((RelativeLayout) rootView, btnExit, btnStay,
          nativeAdTemplateView, txtViewExitConfirm);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
