/*
 * Binds layout fragment_basket_empty, whose root is a LinearLayout. inflate creates the tree and
 * passes its root to bind. bind looks up one image and two text views by id and returns the
 * binding, or throws a NullPointerException naming the first missing id. The lookups run in field
 * order, so when several views are absent, the first one in that order is reported.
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

public final class FragmentBasketEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmptyBasket;

  @NonNull
  public final LinearLayout layoutBasketEmpty;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentBasketEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEmptyBasket, @NonNull LinearLayout layoutBasketEmpty,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivEmptyBasket = ivEmptyBasket;
    this.layoutBasketEmpty = layoutBasketEmpty;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasketEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasketEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the new root instead of the parent while still
    // taking layout params from the parent. addView then attaches it, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_basket_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasketEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivEmptyBasket;
      ImageView ivEmptyBasket = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyBasket == null) {
        break missingId;
      }

      // Cast, not looked up, because the search covers only views under the root. This field and
      // getRoot therefore return the same object, and a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout layoutBasketEmpty = (LinearLayout) rootView;

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentBasketEmptyBinding((LinearLayout) rootView, ivEmptyBasket,
          layoutBasketEmpty, tvSubtitle, tvTitle);
    }
    // Reached only through a break, when id holds the lookup that failed. For example, a layout
    // lacking tvTitle gets past ivEmptyBasket and tvSubtitle, and tvTitle is reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
