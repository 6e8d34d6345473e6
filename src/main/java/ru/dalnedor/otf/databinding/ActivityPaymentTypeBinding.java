/*
 * Binds the payment-type layout, rooted at a FrameLayout, to typed fields. inflate builds the view
 * tree and hands it to bind. bind finds six child views by ID in field order and throws, naming
 * the first missing one. The field layout is the root itself, and viewStub holds a ViewStub, which
 * stays in the tree only until it is inflated.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

public final class ActivityPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final LinearLayout layoutSheet;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitle;

  /**
   * A ViewStub removes itself from its parent when inflated, so bind finds it only while the stub
   * is still uninflated.
   */
  @NonNull
  public final ViewStub viewStub;

  private ActivityPaymentTypeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull LinearLayout layoutSheet, @NonNull ConstraintLayout layoutTitle,
      @NonNull TextView tvBack, @NonNull TextView tvEdit, @NonNull TextView tvTitle,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.layout = layout;
    this.layoutSheet = layoutSheet;
    this.layoutTitle = layoutTitle;
    this.tvBack = tvBack;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the layout root is returned; the parent, if any, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_payment_type, parent, false);
    // The parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentTypeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID and report it.
    int id;
    missingId: {
      // The root cast comes first and sets no id. Every break below still follows an id
      // assignment, which lets id be definitely assigned where the message is built. A root of
      // another class throws ClassCastException here.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.layoutSheet;
      LinearLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new ActivityPaymentTypeBinding((FrameLayout) rootView, layout, layoutSheet,
          layoutTitle, tvBack, tvEdit, tvTitle, viewStub);
    }
    // Converts the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
