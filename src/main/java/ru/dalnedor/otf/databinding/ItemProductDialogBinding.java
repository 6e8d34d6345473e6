/*
 * Holds the views of the item_product_dialog layout: a custom add button, a photo, a number picker
 * and a title, all under a LinearLayout root. inflate builds the tree from the layout and hands it
 * to bind. bind fetches each child by id in a fixed order and either returns a binding with all
 * four or throws. A returned binding holds no null view, so callers can use its public fields
 * without checks.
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
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;

public final class ItemProductDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonOTF btnAddProduct;

  @NonNull
  public final ImageView ivProductPhoto;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final TextView tvProductTitle;

  private ItemProductDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonOTF btnAddProduct, @NonNull ImageView ivProductPhoto,
      @NonNull NumberPicker numberPicker, @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.btnAddProduct = btnAddProduct;
    this.ivProductPhoto = ivProductPhoto;
    this.numberPicker = numberPicker;
    this.tvProductTitle = tvProductTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind runs on the bare root. The parent, when given, only
    // supplies layout params, and addView attaches the root afterwards.
    View root = inflater.inflate(R.layout.item_product_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Lookups go button, photo, picker, title. The first null jumps out of the block with id
      // naming that child.
      id = R.id.btnAddProduct;
      ButtonOTF btnAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProduct == null) {
        break missingId;
      }

      id = R.id.ivProductPhoto;
      ImageView ivProductPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPhoto == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout fails with
      // ClassCastException after all four children were found.
      return new ItemProductDialogBinding((LinearLayout) rootView, btnAddProduct, ivProductPhoto,
          numberPicker, tvProductTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
