/*
 * Binds the activity_constructor layout, the largest binding here, to fifteen typed view fields.
 * The fields cover a close button, a buy row with a number picker and buy button, two blur
 * overlays, a sections RecyclerView and title and added-product texts. inflate builds the tree and
 * passes the root to bind, which must find all fourteen children by id before constructing the
 * binding. On the first missing id it throws, naming that id. The root is a ConstraintLayout and
 * appears both as the private rootView and as the public layout field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

public final class ActivityConstructorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two BlurViewOTF fields; this one and layoutBlur come from different ids and are
   * separate views.
   */
  @NonNull
  public final BlurViewOTF blurAddedToBasket;

  @NonNull
  public final ButtonOTF btnBuy;

  @NonNull
  public final FloatingActionButton btnClose;

  @NonNull
  public final ImageView ivEmoji1;

  @NonNull
  public final ImageView ivEmoji2;

  /**
   * The root itself, not a child: bind casts rootView instead of searching, since
   * findChildViewById never matches the root.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final BlurViewOTF layoutBlur;

  @NonNull
  public final LinearLayout layoutBuy;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final TextView tvAdded;

  @NonNull
  public final TextView tvAddedProduct;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind constructs this, after all fourteen lookups succeed, so each field is non-null for
   * the life of the object.
   */
  private ActivityConstructorBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurViewOTF blurAddedToBasket, @NonNull ButtonOTF btnBuy,
      @NonNull FloatingActionButton btnClose, @NonNull ImageView ivEmoji1,
      @NonNull ImageView ivEmoji2, @NonNull ConstraintLayout layout,
      @NonNull BlurViewOTF layoutBlur, @NonNull LinearLayout layoutBuy,
      @NonNull ConstraintLayout layoutTitle, @NonNull NumberPicker numberPicker,
      @NonNull RecyclerView rvSections, @NonNull TextView tvAdded,
      @NonNull TextView tvAddedProduct, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.blurAddedToBasket = blurAddedToBasket;
    this.btnBuy = btnBuy;
    this.btnClose = btnClose;
    this.ivEmoji1 = ivEmoji1;
    this.ivEmoji2 = ivEmoji2;
    this.layout = layout;
    this.layoutBlur = layoutBlur;
    this.layoutBuy = layoutBuy;
    this.layoutTitle = layoutTitle;
    this.numberPicker = numberPicker;
    this.rvSections = rvSections;
    this.tvAdded = tvAdded;
    this.tvAddedProduct = tvAddedProduct;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConstructorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConstructorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; addView does the attaching. attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_constructor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConstructorBinding bind(@NonNull View rootView) {
    // Each step stores the id it looks up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.blurAddedToBasket;
      // Lookups run in field order, one id at a time. If btnClose and tvName are both missing, the
      // message names btnClose, since the method stops at the first break.
      BlurViewOTF blurAddedToBasket = ViewBindings.findChildViewById(rootView, id);
      if (blurAddedToBasket == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      ButtonOTF btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnClose;
      FloatingActionButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivEmoji1;
      ImageView ivEmoji1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji1 == null) {
        break missingId;
      }

      id = R.id.ivEmoji2;
      ImageView ivEmoji2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji2 == null) {
        break missingId;
      }

      // An unchecked cast between the id lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, after five children were already found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.layoutBlur;
      // Second BlurViewOTF, found by its own id; a mix-up between the two ids would only show as
      // wrong behaviour, not as an exception.
      BlurViewOTF layoutBlur = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlur == null) {
        break missingId;
      }

      id = R.id.layoutBuy;
      LinearLayout layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      // Assigned to a typed variable, so a view under this id that is not this NumberPicker class
      // fails with ClassCastException.
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.rvSections;
      RecyclerView rvSections = ViewBindings.findChildViewById(rootView, id);
      if (rvSections == null) {
        break missingId;
      }

      id = R.id.tvAdded;
      TextView tvAdded = ViewBindings.findChildViewById(rootView, id);
      if (tvAdded == null) {
        break missingId;
      }

      id = R.id.tvAddedProduct;
      TextView tvAddedProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvAddedProduct == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Arguments bind by position only. ivEmoji1 and ivEmoji2, the two BlurViewOTF views and the
      // three TextViews share types, so swapping any pair compiles but wires the wrong view.
      return new ActivityConstructorBinding((ConstraintLayout) rootView, blurAddedToBasket, btnBuy,
          btnClose, ivEmoji1, ivEmoji2, layout, layoutBlur, layoutBuy, layoutTitle, numberPicker,
          rvSections, tvAdded, tvAddedProduct, tvName);
    }
    // Reached only by a break; id holds the last id that was looked up and failed, converted to
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
