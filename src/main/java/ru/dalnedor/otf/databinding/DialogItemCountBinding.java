/*
 * Binds the dialog_item_count layout to typed fields: a ConstraintLayout root with a ButtonOTF, an
 * ImageView, a custom NumberPicker and three TextViews. inflate builds the tree, attaches it to a
 * parent if asked, and delegates to bind. bind looks up the six children by id, stops at the first
 * absent one, and passes them with the root to the private constructor. getRoot returns the same
 * ConstraintLayout that is also exposed as layout.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;

public final class DialogItemCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonOTF btnSave;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final TextView tvMods;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  /**
   * The constructor is private, so every instance comes from bind after all its lookups succeeded.
   * The NonNull marks hold because a null never reaches this point.
   */
  private DialogItemCountBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonOTF btnSave,
      @NonNull ImageView ivArrow, @NonNull ConstraintLayout layout,
      @NonNull NumberPicker numberPicker, @NonNull TextView tvMods, @NonNull TextView tvName,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.ivArrow = ivArrow;
    this.layout = layout;
    this.numberPicker = numberPicker;
    this.tvMods = tvMods;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching with addView afterwards keeps one path for
    // both cases, while parent still shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_item_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemCountBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnSave;
      ButtonOTF btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The cast happens after the btnSave and ivArrow lookups. So a root of another type with
      // btnSave missing reports the missing view rather than a ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.numberPicker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.tvMods;
      TextView tvMods = ViewBindings.findChildViewById(rootView, id);
      if (tvMods == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new DialogItemCountBinding((ConstraintLayout) rootView, btnSave, ivArrow, layout,
          numberPicker, tvMods, tvName, tvPrice);
    }
    // Only the id of the failing lookup is reported. If tvMods and tvPrice were both absent, the
    // message names tvMods, because tvPrice is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
