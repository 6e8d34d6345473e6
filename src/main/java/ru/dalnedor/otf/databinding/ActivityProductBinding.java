/*
 * Gives the product screen layout typed access to its views: photo, blur panels, buttons, a number
 * picker, a modifiers list and several text views. Either inflate overload inflates
 * activity_product and passes the root to bind. bind resolves the views one by one in a fixed
 * order and stops at the first one absent, then builds the binding through the private
 * constructor. The root ConstraintLayout is exposed both through getRoot and as the public field
 * layout, and all other public fields are final and set once there.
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
import com.vanniktech.emoji.EmojiTextView;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

public final class ActivityProductBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View return type of ViewBinding to
   * ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurViewOTF blurAddedToBasket;

  @NonNull
  public final ButtonOTF btnBuy;

  @NonNull
  public final FloatingActionButton btnClose;

  @NonNull
  public final ButtonOTF btnSurprise;

  @NonNull
  public final FloatingActionButton fabBasket;

  @NonNull
  public final ImageView ivFoodEnergyInfo;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Same object as rootView, because bind fills it by casting the root. Changes made through
   * either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final BlurViewOTF layoutBlur;

  @NonNull
  public final BlurViewOTF layoutBlurLabel;

  @NonNull
  public final BlurViewOTF layoutBlurWeight;

  @NonNull
  public final LinearLayout layoutBuy;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final RecyclerView rvMods;

  @NonNull
  public final TextView tvAdded;

  @NonNull
  public final TextView tvAddedProduct;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvCarbs;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFats;

  @NonNull
  public final TextView tvInfoTitle;

  /**
   * Declared as EmojiTextView, so the view with this id in the layout must be that class or a
   * subclass, or bind throws ClassCastException at its lookup. The same holds for the BlurViewOTF,
   * ButtonOTF and NumberPicker fields.
   */
  @NonNull
  public final EmojiTextView tvLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProteins;

  @NonNull
  public final TextView tvWeight;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies bind.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Reached only from bind, after every argument has passed its null check. Arguments follow the
   * field declaration order, and the root appears twice, as rootView and as layout.
   */
  private ActivityProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurViewOTF blurAddedToBasket, @NonNull ButtonOTF btnBuy,
      @NonNull FloatingActionButton btnClose, @NonNull ButtonOTF btnSurprise,
      @NonNull FloatingActionButton fabBasket, @NonNull ImageView ivFoodEnergyInfo,
      @NonNull ImageView ivPhoto, @NonNull ConstraintLayout layout, @NonNull BlurViewOTF layoutBlur,
      @NonNull BlurViewOTF layoutBlurLabel, @NonNull BlurViewOTF layoutBlurWeight,
      @NonNull LinearLayout layoutBuy, @NonNull ConstraintLayout layoutInfo,
      @NonNull NumberPicker numberPicker, @NonNull RecyclerView rvMods, @NonNull TextView tvAdded,
      @NonNull TextView tvAddedProduct, @NonNull TextView tvCalories, @NonNull TextView tvCarbs,
      @NonNull TextView tvDescription, @NonNull TextView tvFats, @NonNull TextView tvInfoTitle,
      @NonNull EmojiTextView tvLabel, @NonNull TextView tvName, @NonNull TextView tvProteins,
      @NonNull TextView tvWeight, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.blurAddedToBasket = blurAddedToBasket;
    this.btnBuy = btnBuy;
    this.btnClose = btnClose;
    this.btnSurprise = btnSurprise;
    this.fabBasket = fabBasket;
    this.ivFoodEnergyInfo = ivFoodEnergyInfo;
    this.ivPhoto = ivPhoto;
    this.layout = layout;
    this.layoutBlur = layoutBlur;
    this.layoutBlurLabel = layoutBlurLabel;
    this.layoutBlurWeight = layoutBlurWeight;
    this.layoutBuy = layoutBuy;
    this.layoutInfo = layoutInfo;
    this.numberPicker = numberPicker;
    this.rvMods = rvMods;
    this.tvAdded = tvAdded;
    this.tvAddedProduct = tvAddedProduct;
    this.tvCalories = tvCalories;
    this.tvCarbs = tvCarbs;
    this.tvDescription = tvDescription;
    this.tvFats = tvFats;
    this.tvInfoTitle = tvInfoTitle;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvProteins = tvProteins;
    this.tvWeight = tvWeight;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has default layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Forwarding it would make inflate return the
    // parent instead of the product layout root, and bind would then look up the views from the
    // wrong view. Attaching is done by addView just below instead.
    View root = inflater.inflate(R.layout.activity_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If, for example, ivPhoto is absent, the block exits with id = R.id.ivPhoto. Every later
    // lookup is skipped, so only that one view is reported even when others are also missing.
    missingId: {
      id = R.id.blurAddedToBasket;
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

      id = R.id.btnSurprise;
      ButtonOTF btnSurprise = ViewBindings.findChildViewById(rootView, id);
      if (btnSurprise == null) {
        break missingId;
      }

      id = R.id.fabBasket;
      FloatingActionButton fabBasket = ViewBindings.findChildViewById(rootView, id);
      if (fabBasket == null) {
        break missingId;
      }

      id = R.id.ivFoodEnergyInfo;
      ImageView ivFoodEnergyInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivFoodEnergyInfo == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // The root itself carries this id, so it is taken by cast rather than searched for. A
      // different root class fails here with ClassCastException instead of the missing-view
      // message.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.layoutBlur;
      BlurViewOTF layoutBlur = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlur == null) {
        break missingId;
      }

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

      id = R.id.layoutBuy;
      LinearLayout layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.rvMods;
      RecyclerView rvMods = ViewBindings.findChildViewById(rootView, id);
      if (rvMods == null) {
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

      id = R.id.tvCalories;
      TextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvCarbs;
      TextView tvCarbs = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbs == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvFats;
      TextView tvFats = ViewBindings.findChildViewById(rootView, id);
      if (tvFats == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      EmojiTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProteins;
      TextView tvProteins = ViewBindings.findChildViewById(rootView, id);
      if (tvProteins == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so the instance holds the same
      // ConstraintLayout in two fields.
      return new ActivityProductBinding((ConstraintLayout) rootView, blurAddedToBasket, btnBuy,
          btnClose, btnSurprise, fabBasket, ivFoodEnergyInfo, ivPhoto, layout, layoutBlur,
          layoutBlurLabel, layoutBlurWeight, layoutBuy, layoutInfo, numberPicker, rvMods, tvAdded,
          tvAddedProduct, tvCalories, tvCarbs, tvDescription, tvFats, tvInfoTitle, tvLabel, tvName,
          tvProteins, tvWeight, viewDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, and itself throws Resources.NotFoundException if the id has no
    // resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, this needs no throws clause on bind or inflate. A layout that lacks any
    // required id therefore fails at its first bind, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
