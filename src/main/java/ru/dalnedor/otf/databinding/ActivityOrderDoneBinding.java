/*
 * Binds the views of the order-confirmation layout, rooted at a LinearLayout, to typed fields.
 * Both inflate methods end in bind. bind can also be called on a view tree the caller already
 * holds. bind looks up each required child by ID in a fixed order and builds the object only when
 * all are present; otherwise it throws, naming the first missing ID.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;

/**
 * Instances come only from bind, because the constructor is private. The constructor copies each
 * argument into its final field and does nothing else.
 */
public final class ActivityOrderDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ButtonOTF btnCatalog;

  /**
   * This is not a child lookup: bind fills it with the root view itself, so layout and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FrameLayout layoutDeliveryPrice;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDeliveryPrice;

  @NonNull
  public final TextView tvDeliveryPriceTitle;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvTotalPriceTitle;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  private ActivityOrderDoneBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ButtonOTF btnCatalog,
      @NonNull LinearLayout layout, @NonNull FrameLayout layoutDeliveryPrice,
      @NonNull RecyclerView rvProducts, @NonNull Toolbar toolbar,
      @NonNull TextView tvDeliveryPrice, @NonNull TextView tvDeliveryPriceTitle,
      @NonNull TextView tvOrderNumber, @NonNull TextView tvSubtitle, @NonNull TextView tvTotalPrice,
      @NonNull TextView tvTotalPriceTitle, @NonNull View viewDivider1, @NonNull View viewDivider2,
      @NonNull View viewDivider3) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnCatalog = btnCatalog;
    this.layout = layout;
    this.layoutDeliveryPrice = layoutDeliveryPrice;
    this.rvProducts = rvProducts;
    this.toolbar = toolbar;
    this.tvDeliveryPrice = tvDeliveryPrice;
    this.tvDeliveryPriceTitle = tvDeliveryPriceTitle;
    this.tvOrderNumber = tvOrderNumber;
    this.tvSubtitle = tvSubtitle;
    this.tvTotalPrice = tvTotalPrice;
    this.tvTotalPriceTitle = tvTotalPriceTitle;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached, so whoever adds it later must supply
    // its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so inflate returns the layout root itself rather than
    // the parent. The parent, when given, is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_order_done, parent, false);
    // With attachToParent true the parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDoneBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID and report it.
    int id;
    // The labelled block is left by break as soon as a lookup returns null, and id still holds
    // that lookup's resource ID for the report after the block. If appBarLayout is found but
    // btnCatalog is not, id is R.id.btnCatalog at the break, so the message names btnCatalog and
    // no later view is looked up.
    missingId: {
      id = R.id.appBarLayout;
      // The generic return type comes from the variable. A view with this ID but of another class
      // therefore throws ClassCastException rather than the missing-view message.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnCatalog;
      ButtonOTF btnCatalog = ViewBindings.findChildViewById(rootView, id);
      if (btnCatalog == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and id is left unchanged; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.layoutDeliveryPrice;
      FrameLayout layoutDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDeliveryPrice;
      TextView tvDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.tvDeliveryPriceTitle;
      TextView tvDeliveryPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryPriceTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderNumber;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tvTotalPriceTitle;
      TextView tvTotalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPriceTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.viewDivider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.viewDivider3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view, so every looked-up field is
      // non-null.
      return new ActivityOrderDoneBinding((LinearLayout) rootView, appBarLayout, btnCatalog, layout,
          layoutDeliveryPrice, rvProducts, toolbar, tvDeliveryPrice, tvDeliveryPriceTitle,
          tvOrderNumber, tvSubtitle, tvTotalPrice, tvTotalPriceTitle, viewDivider1, viewDivider2,
          viewDivider3);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // text says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
