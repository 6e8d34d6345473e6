/*
 * Wraps the dialog_payment_types layout, a LinearLayout root with a RecyclerView and a TextView,
 * in a class with typed fields. inflate creates the views and calls bind. bind resolves both
 * children by id and builds the instance, or throws an exception naming the first child it could
 * not find.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

public final class DialogPaymentTypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view, set from one cast in bind.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView rvPaymentMethods;

  @NonNull
  public final TextView tvName;

  private DialogPaymentTypesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull RecyclerView rvPaymentMethods, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.layout = layout;
    this.rvPaymentMethods = rvPaymentMethods;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating. It needs a non-null parent, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_payment_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentTypesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException whatever its children are.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.rvPaymentMethods;
      RecyclerView rvPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentMethods == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new DialogPaymentTypesBinding((LinearLayout) rootView, layout, rvPaymentMethods,
          tvName);
    }
    // For example, a tree without rvPaymentMethods stops at the first check, and tvName is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
