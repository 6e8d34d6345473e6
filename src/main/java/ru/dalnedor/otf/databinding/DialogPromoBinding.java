/*
 * Holds typed references into the dialog_promo layout: a LinearLayout root with two ImageViews and
 * two TextViews. inflate builds the tree and forwards the root to bind. bind checks each child by
 * id and constructs the binding only when all four exist.
 */
package ru.dalnedor.otf.databinding;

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

import ru.dalnedor.otf.R;

public final class DialogPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivPicture;

  /**
   * This is the same instance as the root, filled from the cast in bind.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  private DialogPromoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivPicture, @NonNull LinearLayout layout, @NonNull TextView tvDescription,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivPicture = ivPicture;
    this.layout = layout;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards attaches the root at most once. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.ivArrow;
      // ivArrow is looked up first, so it is the one named when several views are missing.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivPicture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      // The cast comes after two lookups. So a root that is not a LinearLayout, with ivArrow or
      // ivPicture absent, gets the missing-view error rather than a ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new DialogPromoBinding((LinearLayout) rootView, ivArrow, ivPicture, layout,
          tvDescription, tvName);
    }
    // id keeps the last value assigned before the break, which is the resource of the lookup that
    // returned null. For example, it is tvName if only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
