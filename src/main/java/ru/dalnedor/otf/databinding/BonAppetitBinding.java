/*
 * Wraps the bon_appetit layout, a FrameLayout root holding one required TextView; inflate creates
 * the tree and passes its root to bind, which finds the text view by id or fails.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

/**
 * Holds the views of R.layout.bon_appetit.
 */
public final class BonAppetitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvEmptyExpectedOrders;

  private BonAppetitBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvEmptyExpectedOrders) {
    this.rootView = rootView;
    this.tvEmptyExpectedOrders = tvEmptyExpectedOrders;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BonAppetitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BonAppetitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than parent, which bind needs;
    // attaching is done separately and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bon_appetit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BonAppetitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets a failed lookup jump straight to the error, with id still holding the
    // id that was not found.
    missingId: {
      id = R.id.tvEmptyExpectedOrders;
      TextView tvEmptyExpectedOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyExpectedOrders == null) {
        break missingId;
      }

      return new BonAppetitBinding((FrameLayout) rootView, tvEmptyExpectedOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException naming the missing resource, for example the
    // tvEmptyExpectedOrders entry when the layout lacks that child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
