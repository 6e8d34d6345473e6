/*
 * Gives typed access to the views of the payment-type edit layout, so callers use fields instead
 * of repeated id lookups. Both inflate overloads build the layout and pass its root to bind. bind
 * resolves each required view by id and hands them all to the private constructor, which is the
 * only place fields are set. The root FrameLayout is stored twice: as rootView, which getRoot
 * returns, and as layoutUserCards.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

public final class ActivityPaymentTypeEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout layoutPlaceholder;

  @NonNull
  public final FrameLayout layoutUserCards;

  @NonNull
  public final RecyclerView rvCreditCards;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvCardsTitle;

  private ActivityPaymentTypeEditBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout layoutPlaceholder, @NonNull FrameLayout layoutUserCards,
      @NonNull RecyclerView rvCreditCards, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvCardsTitle) {
    this.rootView = rootView;
    this.layoutPlaceholder = layoutPlaceholder;
    this.layoutUserCards = layoutUserCards;
    this.rvCreditCards = rvCreditCards;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCardsTitle = tvCardsTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentTypeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentTypeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here because with true the inflater would return the parent rather
    // than the layout root, and bind needs the root. The parent still supplies layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_payment_type_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentTypeEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id before the null check, so a break leaves id naming the first
    // missing view in this order. Reaching the return means all were found.
    missingId: {
      id = R.id.layoutPlaceholder;
      ConstraintLayout layoutPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceholder == null) {
        break missingId;
      }

      // layoutUserCards is the root view itself, so it is obtained by casting, not by an id
      // lookup. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout layoutUserCards = (FrameLayout) rootView;

      id = R.id.rvCreditCards;
      RecyclerView rvCreditCards = ViewBindings.findChildViewById(rootView, id);
      if (rvCreditCards == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvCardsTitle;
      TextView tvCardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardsTitle == null) {
        break missingId;
      }

      return new ActivityPaymentTypeEditBinding((FrameLayout) rootView, layoutPlaceholder,
          layoutUserCards, rvCreditCards, swipeRefreshLayout, tvCardsTitle);
    }
    // Turns the numeric id into its resource name so the message names the missing view, e.g.
    // "Missing required view with ID: ru.dalnedor.otf:id/rvCreditCards".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
