/*
 * Gives typed access to the views of the dialog_gift_select layout: a LinearLayout root holding a
 * custom ButtonOTF, an ImageView, a NestedScrollView, a RecyclerView and two TextViews. The
 * inflate overloads create the tree and pass its root to bind. bind resolves each child by id in a
 * fixed order and calls the private constructor only when all of them are present. bind also works
 * on a tree obtained elsewhere, as long as its root is a LinearLayout.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;

public final class DialogGiftSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonOTF btnApply;

  @NonNull
  public final ImageView ivHandler;

  /**
   * This is not a separate child: it is the root view itself, stored a second time under this
   * name.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView tvResetPromoCode;

  @NonNull
  public final TextView tvTitle;

  private DialogGiftSelectBinding(@NonNull LinearLayout rootView, @NonNull ButtonOTF btnApply,
      @NonNull ImageView ivHandler, @NonNull LinearLayout layout,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rvProducts,
      @NonNull TextView tvResetPromoCode, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.ivHandler = ivHandler;
    this.layout = layout;
    this.nestedScrollView = nestedScrollView;
    this.rvProducts = rvProducts;
    this.tvResetPromoCode = tvResetPromoCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout params for the root from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gift_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftSelectBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnApply;
      // btnApply is checked first, so when several views are absent the error names btnApply
      // before any later one.
      ButtonOTF btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.ivHandler;
      ImageView ivHandler = ViewBindings.findChildViewById(rootView, id);
      if (ivHandler == null) {
        break missingId;
      }

      // The cast sits between lookups and has no type check. A root that is not a LinearLayout
      // throws a ClassCastException here only after btnApply and ivHandler were found; if either
      // is missing, the missing-view error comes first.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tvResetPromoCode;
      TextView tvResetPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPromoCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogGiftSelectBinding((LinearLayout) rootView, btnApply, ivHandler, layout,
          nestedScrollView, rvProducts, tvResetPromoCode, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view.
    // For example, it gives the entry for tvTitle when only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
