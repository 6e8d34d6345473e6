/*
 * Holds typed references to the views of the dialog_add_products layout, so callers need no id
 * lookups: a ConstraintLayout root, a RecyclerView and four TextViews. Both inflate overloads
 * build the view tree and hand its root to bind. bind finds every required child by id and calls
 * the private constructor only after all of them are found. bind can also be used on its own with
 * a tree inflated elsewhere. All references are final and set once, so a binding always describes
 * the tree it was built from.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

public final class DialogAddProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, not a separate child; bind fills both this field and rootView
   * from one cast of the passed view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView rvDialogProducts;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvWhy;

  private DialogAddProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView rvDialogProducts,
      @NonNull TextView tvAttention, @NonNull TextView tvConfirm, @NonNull TextView tvMessage,
      @NonNull TextView tvWhy) {
    this.rootView = rootView;
    this.layout = layout;
    this.rvDialogProducts = rvDialogProducts;
    this.tvAttention = tvAttention;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvWhy = tvWhy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. Passing
    // parent still lets the inflater build layout params that suit it. If attachToParent is true
    // and parent is null, the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddProductsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The cast comes before any child lookup, so a root of any other type fails with a
      // ClassCastException before any view is searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.rvDialogProducts;
      RecyclerView rvDialogProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogProducts == null) {
        break missingId;
      }

      id = R.id.tvAttention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvWhy;
      TextView tvWhy = ViewBindings.findChildViewById(rootView, id);
      if (tvWhy == null) {
        break missingId;
      }

      return new DialogAddProductsBinding((ConstraintLayout) rootView, layout, rvDialogProducts,
          tvAttention, tvConfirm, tvMessage, tvWhy);
    }
    // This line is reached only through a break, so id holds the first view that was absent. For
    // example, a missing tvConfirm is reported by name, and tvMessage and tvWhy are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
