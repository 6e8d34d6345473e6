/*
 * Binds the item_product_stoplist layout: a ConstraintLayout holding an icon, two blur panels,
 * five text views, a buy button and a plain view. inflate builds the tree and passes it to bind,
 * which resolves ten children by id one after another and uses the root itself as layout. Every
 * public field is set once in the constructor and is non-null. Any missing child stops bind with a
 * NullPointerException naming that child, so a half-built binding is never returned.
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
import ru.dalnedor.otf.core.component.BuyButtonOTF;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

public final class ItemProductStoplistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final BlurViewOTF layoutBlurLabel;

  @NonNull
  public final BlurViewOTF layoutBlurWeight;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvName;

  /**
   * Looked up as BuyButtonOTF, so the view with id tvPrice must be that class or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BuyButtonOTF tvPrice;

  @NonNull
  public final TextView tvWeight;

  /**
   * Typed as a plain View, so bind accepts any widget with this id.
   */
  @NonNull
  public final View viewOldPriceCross;

  private ItemProductStoplistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout layout, @NonNull BlurViewOTF layoutBlurLabel,
      @NonNull BlurViewOTF layoutBlurWeight, @NonNull TextView tvDescription,
      @NonNull TextView tvDiscount, @NonNull TextView tvLabel, @NonNull TextView tvName,
      @NonNull BuyButtonOTF tvPrice, @NonNull TextView tvWeight,
      @NonNull View viewOldPriceCross) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layout = layout;
    this.layoutBlurLabel = layoutBlurLabel;
    this.layoutBlurWeight = layoutBlurWeight;
    this.tvDescription = tvDescription;
    this.tvDiscount = tvDiscount;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvWeight = tvWeight;
    this.viewOldPriceCross = viewOldPriceCross;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductStoplistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductStoplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true the parent must be non-null, because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.item_product_stoplist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductStoplistBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. With ivIcon and tvName both absent, id
      // still holds ivIcon's id when the block exits.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it needs no null check. A root that is not a
      // ConstraintLayout throws ClassCastException here, after ivIcon was found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.layoutBlurLabel;
      BlurViewOTF layoutBlurLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlurLabel == null) {
        break missingId;
      }

      id = R.id.layoutBlurWeight;
      BlurViewOTF layoutBlurWeight = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlurWeight == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      BuyButtonOTF tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.viewOldPriceCross;
      View viewOldPriceCross = ViewBindings.findChildViewById(rootView, id);
      if (viewOldPriceCross == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded, so every argument is non-null.
      return new ItemProductStoplistBinding((ConstraintLayout) rootView, ivIcon, layout,
          layoutBlurLabel, layoutBlurWeight, tvDescription, tvDiscount, tvLabel, tvName, tvPrice,
          tvWeight, viewOldPriceCross);
    }
    // Only reached via break, so id holds the id of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
