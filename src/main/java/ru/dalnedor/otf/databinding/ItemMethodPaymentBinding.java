/*
 * Wraps the item_method_payment layout, a LinearLayout root with a card-type image, a delete image
 * and a card-number text. inflate builds the tree and passes its root to bind, which looks up the
 * three children by id in that order and throws on the first one absent.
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

/**
 * Holds the views of R.layout.item_method_payment.
 */
public final class ItemMethodPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCardType;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvCardNumber;

  private ItemMethodPaymentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCardType,
      @NonNull ImageView ivDelete, @NonNull TextView tvCardNumber) {
    this.rootView = rootView;
    this.ivCardType = ivCardType;
    this.ivDelete = ivDelete;
    this.tvCardNumber = tvCardNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMethodPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMethodPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout root, not parent; with attachToParent
    // true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.item_method_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMethodPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing child breaks out with id still set to its id, skipping the remaining lookups.
    missingId: {
      id = R.id.ivCardType;
      ImageView ivCardType = ViewBindings.findChildViewById(rootView, id);
      if (ivCardType == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvCardNumber;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      // Built only after ivCardType, ivDelete and tvCardNumber were all found; the root cast needs
      // a LinearLayout.
      return new ItemMethodPaymentBinding((LinearLayout) rootView, ivCardType, ivDelete,
          tvCardNumber);
    }
    // Names the missing resource in the NullPointerException message, such as ivDelete when only
    // the card-type image was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
