/*
 * Binds the orders-screen layout, rooted at a FrameLayout, to typed fields. The inflate methods
 * inflate the layout and hand the root to bind. bind looks up nine child views by ID in field
 * order and builds the binding only when all exist; otherwise it throws with the first missing
 * view's resource name. The field layoutOrders is the root itself, not a child, and because the
 * constructor is private, bind is the only way to get an instance.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;

public final class ActivityOrdersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonOTF btnCatalog;

  @NonNull
  public final ButtonOTF btnRefresh;

  @NonNull
  public final ImageView ivEmoji;

  /**
   * Filled with the root view by bind, so it is the same FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout layoutOrders;

  @NonNull
  public final ConstraintLayout layoutPlaceholder;

  /**
   * Bound from the ID named progress_bar, which differs in form from this field's name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvOrdersSubtitle;

  @NonNull
  public final TextView tvOrdersTitle;

  private ActivityOrdersBinding(@NonNull FrameLayout rootView, @NonNull ButtonOTF btnCatalog,
      @NonNull ButtonOTF btnRefresh, @NonNull ImageView ivEmoji, @NonNull FrameLayout layoutOrders,
      @NonNull ConstraintLayout layoutPlaceholder, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvOrders, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvOrdersSubtitle, @NonNull TextView tvOrdersTitle) {
    this.rootView = rootView;
    this.btnCatalog = btnCatalog;
    this.btnRefresh = btnRefresh;
    this.ivEmoji = ivEmoji;
    this.layoutOrders = layoutOrders;
    this.layoutPlaceholder = layoutPlaceholder;
    this.progressBar = progressBar;
    this.rvOrders = rvOrders;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvOrdersSubtitle = tvOrdersSubtitle;
    this.tvOrdersTitle = tvOrdersTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call, so the layout root comes back rather than the parent. A
    // non-null parent is used only for the root's layout params.
    View root = inflater.inflate(R.layout.activity_orders, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrdersBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID and report it.
    int id;
    // A null lookup breaks out with id still set to the ID just tried. With btnCatalog found and
    // btnRefresh missing, the message names btnRefresh and no other view is looked up.
    missingId: {
      id = R.id.btnCatalog;
      ButtonOTF btnCatalog = ViewBindings.findChildViewById(rootView, id);
      if (btnCatalog == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ButtonOTF btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.ivEmoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not updated; a root of another class
      // throws ClassCastException here.
      FrameLayout layoutOrders = (FrameLayout) rootView;

      id = R.id.layoutPlaceholder;
      ConstraintLayout layoutPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceholder == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvOrders;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // As with every lookup, the type comes from the variable, so a view with this ID that is not
      // a SwipeRefreshLayout throws ClassCastException.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvOrdersSubtitle;
      TextView tvOrdersSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdersSubtitle == null) {
        break missingId;
      }

      id = R.id.tvOrdersTitle;
      TextView tvOrdersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdersTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned a view.
      return new ActivityOrdersBinding((FrameLayout) rootView, btnCatalog, btnRefresh, ivEmoji,
          layoutOrders, layoutPlaceholder, progressBar, rvOrders, swipeRefreshLayout,
          tvOrdersSubtitle, tvOrdersTitle);
    }
    // The numeric ID becomes its resource name so the exception states which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
