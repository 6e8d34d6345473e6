/*
 * Holds typed references to the views of the order screen layout, so callers reach each input,
 * switch, list and label without repeated ID lookups. A caller gets an instance through one of the
 * two inflate overloads, which inflate R.layout.activity_order and pass the result to bind. A
 * caller can also call bind directly on a view tree already built from that layout. bind resolves
 * each child view by its resource ID before the private constructor stores them, so a constructed
 * instance holds no null looked-up view. If any lookup fails, no instance is created and a
 * NullPointerException naming the missing ID is thrown instead.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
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
import com.google.android.material.card.MaterialCardView;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.EditTextOTF;
import ru.dalnedor.otf.core.component.MaskedEditTextOTF;
import ru.dalnedor.otf.core.component.SwitchOTF;
import ru.dalnedor.otf.core.component.TextInputLayoutOTF;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

/**
 * Binds one activity_order view tree. Every public field is final and set once, so the binding
 * keeps its original references even if views are later removed from or replaced in the tree at
 * runtime.
 */
public final class ActivityOrderBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; it is private, so callers reach it through the
   * ViewBinding interface method, while the public layout field points at the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ButtonOTF btnDone;

  @NonNull
  public final LinearLayout cardBackground;

  @NonNull
  public final MaterialCardView cvPaymentType;

  @NonNull
  public final EditTextOTF editComment;

  @NonNull
  public final EditTextOTF editDestinationName;

  /**
   * Typed as MaskedEditTextOTF rather than EditTextOTF; bind assigns the generic lookup result to
   * this type, so a view of another class under this ID makes bind throw ClassCastException.
   */
  @NonNull
  public final MaskedEditTextOTF editDestinationPhone;

  @NonNull
  public final EditTextOTF editGiftMessage;

  @NonNull
  public final EditTextOTF editName;

  @NonNull
  public final MaskedEditTextOTF editPhone;

  @NonNull
  public final FrameLayout flPreloader;

  @NonNull
  public final TextInputLayoutOTF inputComment;

  @NonNull
  public final TextInputLayoutOTF inputDestinationName;

  @NonNull
  public final TextInputLayoutOTF inputDestinationPhone;

  @NonNull
  public final TextInputLayoutOTF inputGiftMessage;

  @NonNull
  public final TextInputLayoutOTF inputName;

  @NonNull
  public final TextInputLayoutOTF inputPhone;

  @NonNull
  public final ImageView ivBalanceInfo;

  /**
   * Not found by ID: bind fills it by casting rootView itself, so it is the same object that
   * getRoot returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LinearLayout layoutAddressList;

  @NonNull
  public final BlurViewOTF layoutBlur;

  @NonNull
  public final ConstraintLayout layoutBonuses;

  @NonNull
  public final ConstraintLayout layoutDeliveryCost;

  @NonNull
  public final LinearLayout layoutDestination;

  @NonNull
  public final LinearLayout layoutGift;

  @NonNull
  public final LinearLayout layoutScrollableContent;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final ProgressBar pbBonusProgressBar;

  @NonNull
  public final RecyclerView rvAddresses;

  @NonNull
  public final RecyclerView rvPaymentMethods;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SeekBar seekBarBonuses;

  @NonNull
  public final SwitchOTF switchGift;

  @NonNull
  public final SwitchOTF switchOrderWithoutConfirmationEnabled;

  @NonNull
  public final SwitchOTF switchSaveCard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAddAddress;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceCount;

  @NonNull
  public final TextView tvBalanceDescription;

  @NonNull
  public final TextView tvBonusesUse;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvCostTitle;

  @NonNull
  public final TextView tvDeliveryAddress;

  @NonNull
  public final TextView tvDeliveryCost;

  @NonNull
  public final TextView tvDeliveryCostTitle;

  @NonNull
  public final TextView tvPaymentCard;

  @NonNull
  public final TextView tvPaymentTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeType;

  @NonNull
  public final TextView tvWarningText;

  /**
   * Declared as plain View, so any view class under the ID view satisfies bind, and callers must
   * cast before using subclass methods on it.
   */
  @NonNull
  public final View view;

  /**
   * Private so that instances come only from bind, which has already checked every looked-up
   * argument for null before calling here.
   */
  private ActivityOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ButtonOTF btnDone,
      @NonNull LinearLayout cardBackground, @NonNull MaterialCardView cvPaymentType,
      @NonNull EditTextOTF editComment, @NonNull EditTextOTF editDestinationName,
      @NonNull MaskedEditTextOTF editDestinationPhone, @NonNull EditTextOTF editGiftMessage,
      @NonNull EditTextOTF editName, @NonNull MaskedEditTextOTF editPhone,
      @NonNull FrameLayout flPreloader, @NonNull TextInputLayoutOTF inputComment,
      @NonNull TextInputLayoutOTF inputDestinationName,
      @NonNull TextInputLayoutOTF inputDestinationPhone,
      @NonNull TextInputLayoutOTF inputGiftMessage, @NonNull TextInputLayoutOTF inputName,
      @NonNull TextInputLayoutOTF inputPhone, @NonNull ImageView ivBalanceInfo,
      @NonNull ConstraintLayout layout, @NonNull LinearLayout layoutAddressList,
      @NonNull BlurViewOTF layoutBlur, @NonNull ConstraintLayout layoutBonuses,
      @NonNull ConstraintLayout layoutDeliveryCost, @NonNull LinearLayout layoutDestination,
      @NonNull LinearLayout layoutGift, @NonNull LinearLayout layoutScrollableContent,
      @NonNull LinearLayout layoutTime, @NonNull ProgressBar pbBonusProgressBar,
      @NonNull RecyclerView rvAddresses, @NonNull RecyclerView rvPaymentMethods,
      @NonNull NestedScrollView scrollView, @NonNull SeekBar seekBarBonuses,
      @NonNull SwitchOTF switchGift, @NonNull SwitchOTF switchOrderWithoutConfirmationEnabled,
      @NonNull SwitchOTF switchSaveCard, @NonNull Toolbar toolbar, @NonNull TextView tvAddAddress,
      @NonNull TextView tvBalance, @NonNull TextView tvBalanceCount,
      @NonNull TextView tvBalanceDescription, @NonNull TextView tvBonusesUse,
      @NonNull TextView tvCost, @NonNull TextView tvCostTitle, @NonNull TextView tvDeliveryAddress,
      @NonNull TextView tvDeliveryCost, @NonNull TextView tvDeliveryCostTitle,
      @NonNull TextView tvPaymentCard, @NonNull TextView tvPaymentTitle,
      @NonNull TextView tvTime, @NonNull TextView tvTimeType, @NonNull TextView tvWarningText,
      @NonNull View view) {
    // Plain stores with no checks; the @NonNull guarantee on every field rests entirely on the
    // null checks done in bind.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnDone = btnDone;
    this.cardBackground = cardBackground;
    this.cvPaymentType = cvPaymentType;
    this.editComment = editComment;
    this.editDestinationName = editDestinationName;
    this.editDestinationPhone = editDestinationPhone;
    this.editGiftMessage = editGiftMessage;
    this.editName = editName;
    this.editPhone = editPhone;
    this.flPreloader = flPreloader;
    this.inputComment = inputComment;
    this.inputDestinationName = inputDestinationName;
    this.inputDestinationPhone = inputDestinationPhone;
    this.inputGiftMessage = inputGiftMessage;
    this.inputName = inputName;
    this.inputPhone = inputPhone;
    this.ivBalanceInfo = ivBalanceInfo;
    this.layout = layout;
    this.layoutAddressList = layoutAddressList;
    this.layoutBlur = layoutBlur;
    this.layoutBonuses = layoutBonuses;
    this.layoutDeliveryCost = layoutDeliveryCost;
    this.layoutDestination = layoutDestination;
    this.layoutGift = layoutGift;
    this.layoutScrollableContent = layoutScrollableContent;
    this.layoutTime = layoutTime;
    this.pbBonusProgressBar = pbBonusProgressBar;
    this.rvAddresses = rvAddresses;
    this.rvPaymentMethods = rvPaymentMethods;
    this.scrollView = scrollView;
    this.seekBarBonuses = seekBarBonuses;
    this.switchGift = switchGift;
    this.switchOrderWithoutConfirmationEnabled = switchOrderWithoutConfirmationEnabled;
    this.switchSaveCard = switchSaveCard;
    this.toolbar = toolbar;
    this.tvAddAddress = tvAddAddress;
    this.tvBalance = tvBalance;
    this.tvBalanceCount = tvBalanceCount;
    this.tvBalanceDescription = tvBalanceDescription;
    this.tvBonusesUse = tvBonusesUse;
    this.tvCost = tvCost;
    this.tvCostTitle = tvCostTitle;
    this.tvDeliveryAddress = tvDeliveryAddress;
    this.tvDeliveryCost = tvDeliveryCost;
    this.tvDeliveryCostTitle = tvDeliveryCostTitle;
    this.tvPaymentCard = tvPaymentCard;
    this.tvPaymentTitle = tvPaymentTitle;
    this.tvTime = tvTime;
    this.tvTimeType = tvTimeType;
    this.tvWarningText = tvWarningText;
    this.view = view;
  }

  /**
   * Returns the stored root, the same instance as the layout field, on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; with a null parent LayoutInflater
   * builds no layout params for the root, so the caller's container decides them when the root is
   * added.
   */
  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies the layout params for the inflated root. attachToParent true
   * requires a non-null parent, because parent.addView is then called on it directly.
   */
  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false every time, because LayoutInflater returns the parent rather
    // than the inflated view when it attaches; false keeps root pointing at the layout's own top
    // view, which bind needs.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    // Adding the view here after inflation gives the same attached tree as attaching inside
    // inflate, while bind still receives the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // In the attach case the root is already in parent when bind runs, so a missing view throws
    // after the tree has been added.
    return bind(root);
  }

  /**
   * Works on any view tree built from activity_order, including one inflated elsewhere. rootView
   * must itself be a ConstraintLayout, since it is cast in two places. Each ID below must resolve
   * to a view of the declared class.
   */
  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block gives every failed lookup one exit: break missingId skips the return at
    // the end of the block and lands on the error code after it, with id still holding the ID
    // whose lookup failed.
    missingId: {
      // id is reassigned before each lookup, rather than the constant being passed straight in, so
      // the failure path knows which lookup ran last. Lookups run in a fixed order, so if several
      // views are missing, only the first in this order is reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnDone;
      ButtonOTF btnDone = ViewBindings.findChildViewById(rootView, id);
      // Example: if appBarLayout is found but btnDone is absent, the break happens here with id
      // equal to R.id.btnDone, and the exception message names btnDone.
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      LinearLayout cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.cvPaymentType;
      MaterialCardView cvPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (cvPaymentType == null) {
        break missingId;
      }

      id = R.id.editComment;
      EditTextOTF editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.editDestinationName;
      EditTextOTF editDestinationName = ViewBindings.findChildViewById(rootView, id);
      if (editDestinationName == null) {
        break missingId;
      }

      id = R.id.editDestinationPhone;
      MaskedEditTextOTF editDestinationPhone = ViewBindings.findChildViewById(rootView, id);
      if (editDestinationPhone == null) {
        break missingId;
      }

      id = R.id.editGiftMessage;
      EditTextOTF editGiftMessage = ViewBindings.findChildViewById(rootView, id);
      if (editGiftMessage == null) {
        break missingId;
      }

      id = R.id.editName;
      EditTextOTF editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editPhone;
      MaskedEditTextOTF editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.flPreloader;
      FrameLayout flPreloader = ViewBindings.findChildViewById(rootView, id);
      if (flPreloader == null) {
        break missingId;
      }

      id = R.id.inputComment;
      TextInputLayoutOTF inputComment = ViewBindings.findChildViewById(rootView, id);
      if (inputComment == null) {
        break missingId;
      }

      id = R.id.inputDestinationName;
      TextInputLayoutOTF inputDestinationName = ViewBindings.findChildViewById(rootView, id);
      if (inputDestinationName == null) {
        break missingId;
      }

      id = R.id.inputDestinationPhone;
      TextInputLayoutOTF inputDestinationPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputDestinationPhone == null) {
        break missingId;
      }

      id = R.id.inputGiftMessage;
      TextInputLayoutOTF inputGiftMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputGiftMessage == null) {
        break missingId;
      }

      id = R.id.inputName;
      TextInputLayoutOTF inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      TextInputLayoutOTF inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.ivBalanceInfo;
      ImageView ivBalanceInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceInfo == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is cast directly. If rootView is not a
      // ConstraintLayout, this throws ClassCastException, but only after the lookups above have
      // succeeded; an earlier missing view still produces the NullPointerException path first.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.layoutAddressList;
      LinearLayout layoutAddressList = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddressList == null) {
        break missingId;
      }

      id = R.id.layoutBlur;
      BlurViewOTF layoutBlur = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlur == null) {
        break missingId;
      }

      id = R.id.layoutBonuses;
      ConstraintLayout layoutBonuses = ViewBindings.findChildViewById(rootView, id);
      if (layoutBonuses == null) {
        break missingId;
      }

      id = R.id.layoutDeliveryCost;
      ConstraintLayout layoutDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryCost == null) {
        break missingId;
      }

      id = R.id.layoutDestination;
      LinearLayout layoutDestination = ViewBindings.findChildViewById(rootView, id);
      if (layoutDestination == null) {
        break missingId;
      }

      id = R.id.layoutGift;
      LinearLayout layoutGift = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift == null) {
        break missingId;
      }

      id = R.id.layoutScrollableContent;
      LinearLayout layoutScrollableContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutScrollableContent == null) {
        break missingId;
      }

      id = R.id.layoutTime;
      LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.pbBonusProgressBar;
      ProgressBar pbBonusProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbBonusProgressBar == null) {
        break missingId;
      }

      // bind only finds both RecyclerViews and sets no adapter on them, so they show no items
      // until calling code gives them one.
      id = R.id.rvAddresses;
      RecyclerView rvAddresses = ViewBindings.findChildViewById(rootView, id);
      if (rvAddresses == null) {
        break missingId;
      }

      id = R.id.rvPaymentMethods;
      RecyclerView rvPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentMethods == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekBarBonuses;
      SeekBar seekBarBonuses = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBonuses == null) {
        break missingId;
      }

      id = R.id.switchGift;
      SwitchOTF switchGift = ViewBindings.findChildViewById(rootView, id);
      if (switchGift == null) {
        break missingId;
      }

      // Same pattern as the other switches: only presence and class are checked here, and the
      // switch's checked state is left as the layout inflated it.
      id = R.id.switchOrderWithoutConfirmationEnabled;
      SwitchOTF switchOrderWithoutConfirmationEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchOrderWithoutConfirmationEnabled == null) {
        break missingId;
      }

      id = R.id.switchSaveCard;
      SwitchOTF switchSaveCard = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveCard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddAddress;
      TextView tvAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAddress == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceCount;
      TextView tvBalanceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceCount == null) {
        break missingId;
      }

      id = R.id.tvBalanceDescription;
      TextView tvBalanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceDescription == null) {
        break missingId;
      }

      id = R.id.tvBonusesUse;
      TextView tvBonusesUse = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusesUse == null) {
        break missingId;
      }

      id = R.id.tvCost;
      TextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tvCostTitle;
      TextView tvCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCostTitle == null) {
        break missingId;
      }

      id = R.id.tvDeliveryAddress;
      TextView tvDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCost;
      TextView tvDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCost == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCostTitle;
      TextView tvDeliveryCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCostTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentCard;
      TextView tvPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCard == null) {
        break missingId;
      }

      id = R.id.tvPaymentTitle;
      TextView tvPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeType;
      TextView tvTimeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeType == null) {
        break missingId;
      }

      id = R.id.tvWarningText;
      TextView tvWarningText = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningText == null) {
        break missingId;
      }

      // Last lookup in the chain; passing it means every required view was found, so control falls
      // through to the constructor call below.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when no break fired. rootView is cast again here and is also passed as
      // layout, so two constructor arguments refer to one object.
      return new ActivityOrderBinding((ConstraintLayout) rootView, appBarLayout, btnDone,
          cardBackground, cvPaymentType, editComment, editDestinationName, editDestinationPhone,
          editGiftMessage, editName, editPhone, flPreloader, inputComment, inputDestinationName,
          inputDestinationPhone, inputGiftMessage, inputName, inputPhone, ivBalanceInfo, layout,
          layoutAddressList, layoutBlur, layoutBonuses, layoutDeliveryCost, layoutDestination,
          layoutGift, layoutScrollableContent, layoutTime, pbBonusProgressBar, rvAddresses,
          rvPaymentMethods, scrollView, seekBarBonuses, switchGift, switchOrderWithoutConfirmationEnabled,
          switchSaveCard, toolbar, tvAddAddress, tvBalance, tvBalanceCount, tvBalanceDescription,
          tvBonusesUse, tvCost, tvCostTitle, tvDeliveryAddress, tvDeliveryCost, tvDeliveryCostTitle,
          tvPaymentCard, tvPaymentTitle, tvTime, tvTimeType, tvWarningText, view);
    }
    // Converts the numeric ID into its full resource name in Android's package:type/entry form,
    // ending for example in id/btnDone, so the message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and both inflate overloads need no try block. The message is
    // the fixed prefix followed by the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
