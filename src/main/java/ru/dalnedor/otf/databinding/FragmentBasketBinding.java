/*
 * Binds the views of layout fragment_basket, whose root is a ConstraintLayout, to one final field
 * per required view. inflate creates the tree and passes its root to bind. bind looks up every
 * other view by id in a fixed order, and only when every lookup succeeds does it call the private
 * constructor with all of them. If a lookup fails, the labeled block is left at that point and a
 * NullPointerException names the missing id, so a caller never receives a binding with a null
 * field. The binding only finds views and sets no listeners, adapters or text.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.EditTextOTF;
import ru.dalnedor.otf.core.component.SegmentedGroup;
import ru.dalnedor.otf.core.component.TextInputLayoutOTF;

public final class FragmentBasketBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return this narrower type instead of a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ButtonOTF btnNext;

  /**
   * editPromo and inputPromo are found by separate ids, and bind does not check that one is nested
   * inside the other.
   */
  @NonNull
  public final EditTextOTF editPromo;

  @NonNull
  public final TextInputLayoutOTF inputPromo;

  @NonNull
  public final ImageView ivMap;

  /**
   * Refers to the same object as rootView, so anything done through this field acts on the root
   * view itself.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ConstraintLayout layoutDeliveryCost;

  @NonNull
  public final ConstraintLayout layoutDeliveryPoint;

  @NonNull
  public final FrameLayout layoutDiscountSum;

  @NonNull
  public final FrameLayout layoutLoadingOverlay;

  @NonNull
  public final LinearLayout layoutPromo;

  @NonNull
  public final ConstraintLayout layoutTotalCost;

  @NonNull
  public final LinearLayout legacyDeliveryBackground;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The three radio buttons are each looked up across the whole tree. bind does not check that
   * they sit inside segmentedGroupDelivery.
   */
  @NonNull
  public final RadioButton rbDelivery;

  @NonNull
  public final RadioButton rbIndoors;

  @NonNull
  public final RadioButton rbPickup;

  /**
   * bind only finds the two lists and attaches no adapter or layout manager, so the caller has to
   * set both before any items can show.
   */
  @NonNull
  public final RecyclerView rvAdditionalProducts;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final NestedScrollView scrollOrder;

  @NonNull
  public final SegmentedGroup segmentedGroupDelivery;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvApplyPromo;

  @NonNull
  public final TextView tvCutleryReminder;

  @NonNull
  public final TextView tvDeliveryCost;

  @NonNull
  public final TextView tvDeliveryCostText;

  @NonNull
  public final TextView tvDeliveryPoint;

  @NonNull
  public final TextView tvDeliveryPointSelected;

  @NonNull
  public final TextView tvDiscountSum;

  @NonNull
  public final TextView tvDiscountSumTitle;

  @NonNull
  public final TextView tvItemsCost;

  @NonNull
  public final TextView tvItemsCostText;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTotalCost;

  @NonNull
  public final TextView tvTotalCostText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order must match the call at the end of bind. Thirteen parameters are
   * TextViews and five are ConstraintLayouts, so swapping two of the same type would still compile
   * and silently bind the wrong view to a field.
   */
  private FragmentBasketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ButtonOTF btnNext,
      @NonNull EditTextOTF editPromo, @NonNull TextInputLayoutOTF inputPromo,
      @NonNull ImageView ivMap, @NonNull ConstraintLayout layout,
      @NonNull ConstraintLayout layoutDeliveryCost,
      @NonNull ConstraintLayout layoutDeliveryPoint, @NonNull FrameLayout layoutDiscountSum,
      @NonNull FrameLayout layoutLoadingOverlay, @NonNull LinearLayout layoutPromo,
      @NonNull ConstraintLayout layoutTotalCost, @NonNull LinearLayout legacyDeliveryBackground,
      @NonNull ProgressBar progressBar, @NonNull RadioButton rbDelivery,
      @NonNull RadioButton rbIndoors, @NonNull RadioButton rbPickup,
      @NonNull RecyclerView rvAdditionalProducts, @NonNull RecyclerView rvProducts,
      @NonNull NestedScrollView scrollOrder, @NonNull SegmentedGroup segmentedGroupDelivery,
      @NonNull Toolbar toolbar, @NonNull TextView tvApplyPromo,
      @NonNull TextView tvCutleryReminder, @NonNull TextView tvDeliveryCost,
      @NonNull TextView tvDeliveryCostText, @NonNull TextView tvDeliveryPoint,
      @NonNull TextView tvDeliveryPointSelected, @NonNull TextView tvDiscountSum,
      @NonNull TextView tvDiscountSumTitle, @NonNull TextView tvItemsCost,
      @NonNull TextView tvItemsCostText, @NonNull TextView tvMessage, @NonNull TextView tvTotalCost,
      @NonNull TextView tvTotalCostText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnNext = btnNext;
    this.editPromo = editPromo;
    this.inputPromo = inputPromo;
    this.ivMap = ivMap;
    this.layout = layout;
    this.layoutDeliveryCost = layoutDeliveryCost;
    this.layoutDeliveryPoint = layoutDeliveryPoint;
    this.layoutDiscountSum = layoutDiscountSum;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.layoutPromo = layoutPromo;
    this.layoutTotalCost = layoutTotalCost;
    this.legacyDeliveryBackground = legacyDeliveryBackground;
    this.progressBar = progressBar;
    this.rbDelivery = rbDelivery;
    this.rbIndoors = rbIndoors;
    this.rbPickup = rbPickup;
    this.rvAdditionalProducts = rvAdditionalProducts;
    this.rvProducts = rvProducts;
    this.scrollOrder = scrollOrder;
    this.segmentedGroupDelivery = segmentedGroupDelivery;
    this.toolbar = toolbar;
    this.tvApplyPromo = tvApplyPromo;
    this.tvCutleryReminder = tvCutleryReminder;
    this.tvDeliveryCost = tvDeliveryCost;
    this.tvDeliveryCostText = tvDeliveryCostText;
    this.tvDeliveryPoint = tvDeliveryPoint;
    this.tvDeliveryPointSelected = tvDeliveryPointSelected;
    this.tvDiscountSum = tvDiscountSum;
    this.tvDiscountSumTitle = tvDiscountSumTitle;
    this.tvItemsCost = tvItemsCost;
    this.tvItemsCostText = tvItemsCostText;
    this.tvMessage = tvMessage;
    this.tvTotalCost = tvTotalCost;
    this.tvTotalCostText = tvTotalCostText;
  }

  /**
   * Returns the same object held in layout. The covariant return lets callers use ConstraintLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not applied as layout
   * params. Use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the new root rather than the parent but still
    // uses the parent to build layout params. addView then attaches the root, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one made by inflate. The root must be
   * a ConstraintLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static FragmentBasketBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Each id is stored before its lookup so the throw after the block reports the one that
    // failed. The block is left either by a break or by the return at its end.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the views below the root, not the root itself, and returns the
      // first match in child order. If the matched view is not of the declared type, this
      // assignment throws ClassCastException instead of taking the break.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ButtonOTF btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.editPromo;
      EditTextOTF editPromo = ViewBindings.findChildViewById(rootView, id);
      if (editPromo == null) {
        break missingId;
      }

      id = R.id.inputPromo;
      TextInputLayoutOTF inputPromo = ViewBindings.findChildViewById(rootView, id);
      if (inputPromo == null) {
        break missingId;
      }

      id = R.id.ivMap;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      // The root fills this field by a cast, since the search skips the root. id is left unchanged
      // here, so a later failure still reports its own id.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Example: if every view up to ivMap is found but layoutDeliveryCost is absent, id holds
      // R.id.layoutDeliveryCost at the break and the message names it, even though layout was set
      // in between.
      id = R.id.layoutDeliveryCost;
      ConstraintLayout layoutDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryCost == null) {
        break missingId;
      }

      id = R.id.layoutDeliveryPoint;
      ConstraintLayout layoutDeliveryPoint = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryPoint == null) {
        break missingId;
      }

      id = R.id.layoutDiscountSum;
      FrameLayout layoutDiscountSum = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountSum == null) {
        break missingId;
      }

      id = R.id.layoutLoadingOverlay;
      FrameLayout layoutLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.layoutPromo;
      LinearLayout layoutPromo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromo == null) {
        break missingId;
      }

      id = R.id.layoutTotalCost;
      ConstraintLayout layoutTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalCost == null) {
        break missingId;
      }

      id = R.id.legacyDeliveryBackground;
      LinearLayout legacyDeliveryBackground = ViewBindings.findChildViewById(rootView, id);
      if (legacyDeliveryBackground == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rbDelivery;
      RadioButton rbDelivery = ViewBindings.findChildViewById(rootView, id);
      if (rbDelivery == null) {
        break missingId;
      }

      id = R.id.rbIndoors;
      RadioButton rbIndoors = ViewBindings.findChildViewById(rootView, id);
      if (rbIndoors == null) {
        break missingId;
      }

      id = R.id.rbPickup;
      RadioButton rbPickup = ViewBindings.findChildViewById(rootView, id);
      if (rbPickup == null) {
        break missingId;
      }

      id = R.id.rvAdditionalProducts;
      RecyclerView rvAdditionalProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvAdditionalProducts == null) {
        break missingId;
      }

      // The lookup order decides which id is reported when several are missing. With both
      // rvAdditionalProducts and rvProducts absent, only rvAdditionalProducts is named, because it
      // is checked first.
      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.scrollOrder;
      NestedScrollView scrollOrder = ViewBindings.findChildViewById(rootView, id);
      if (scrollOrder == null) {
        break missingId;
      }

      id = R.id.segmentedGroupDelivery;
      SegmentedGroup segmentedGroupDelivery = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroupDelivery == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvApplyPromo;
      TextView tvApplyPromo = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyPromo == null) {
        break missingId;
      }

      id = R.id.tvCutleryReminder;
      TextView tvCutleryReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvCutleryReminder == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCost;
      TextView tvDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCost == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCostText;
      TextView tvDeliveryCostText = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCostText == null) {
        break missingId;
      }

      id = R.id.tvDeliveryPoint;
      TextView tvDeliveryPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryPoint == null) {
        break missingId;
      }

      id = R.id.tvDeliveryPointSelected;
      TextView tvDeliveryPointSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryPointSelected == null) {
        break missingId;
      }

      id = R.id.tvDiscountSum;
      TextView tvDiscountSum = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountSum == null) {
        break missingId;
      }

      id = R.id.tvDiscountSumTitle;
      TextView tvDiscountSumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountSumTitle == null) {
        break missingId;
      }

      id = R.id.tvItemsCost;
      TextView tvItemsCost = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsCost == null) {
        break missingId;
      }

      id = R.id.tvItemsCostText;
      TextView tvItemsCostText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsCostText == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTotalCost;
      TextView tvTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCost == null) {
        break missingId;
      }

      id = R.id.tvTotalCostText;
      TextView tvTotalCostText = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCostText == null) {
        break missingId;
      }

      // Reached only when all 34 lookups returned views. The root is cast a second time for the
      // rootView parameter, so rootView and layout are the same object.
      return new FragmentBasketBinding((ConstraintLayout) rootView, appBarLayout, btnNext,
          editPromo, inputPromo, ivMap, layout, layoutDeliveryCost, layoutDeliveryPoint,
          layoutDiscountSum, layoutLoadingOverlay, layoutPromo, layoutTotalCost,
          legacyDeliveryBackground, progressBar, rbDelivery, rbIndoors, rbPickup,
          rvAdditionalProducts, rvProducts, scrollOrder, segmentedGroupDelivery, toolbar,
          tvApplyPromo, tvCutleryReminder, tvDeliveryCost, tvDeliveryCostText, tvDeliveryPoint,
          tvDeliveryPointSelected, tvDiscountSum, tvDiscountSumTitle, tvItemsCost, tvItemsCostText,
          tvMessage, tvTotalCost, tvTotalCostText);
    }
    // Reached only through a break. getResourceName turns the int id into a name of the form
    // package:id/entry, for example ending in id/tvMessage when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
