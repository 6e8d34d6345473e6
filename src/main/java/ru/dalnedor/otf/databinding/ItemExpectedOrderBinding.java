/*
 * Wraps the item_expected_order layout, a CardView root holding a background LinearLayout, a
 * ButtonOTF, and date, show-on-map and status texts. inflate builds the tree and passes the root
 * to bind, which looks up five children by id and returns a binding only when all are present.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;

/**
 * Holds the views of R.layout.item_expected_order.
 */
public final class ItemExpectedOrderBinding implements ViewBinding {
  /**
   * Typed CardView, so bind's cast of the root throws ClassCastException for any other root type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout backGroundLayout;

  @NonNull
  public final ButtonOTF btnGo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvShowOnMap;

  @NonNull
  public final TextView tvStatus;

  private ItemExpectedOrderBinding(@NonNull CardView rootView,
      @NonNull LinearLayout backGroundLayout, @NonNull ButtonOTF btnGo, @NonNull TextView tvDate,
      @NonNull TextView tvShowOnMap, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.backGroundLayout = backGroundLayout;
    this.btnGo = btnGo;
    this.tvDate = tvDate;
    this.tvShowOnMap = tvShowOnMap;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpectedOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpectedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here returns the card itself; when attachToParent is true it is added to parent
    // next, so parent must not be null.
    View root = inflater.inflate(R.layout.item_expected_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpectedOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is backGroundLayout, btnGo, tvDate, tvShowOnMap, tvStatus; the first null
    // breaks out with id left pointing at that view.
    missingId: {
      id = R.id.backGroundLayout;
      LinearLayout backGroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backGroundLayout == null) {
        break missingId;
      }

      id = R.id.btnGo;
      ButtonOTF btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvShowOnMap;
      TextView tvShowOnMap = ViewBindings.findChildViewById(rootView, id);
      if (tvShowOnMap == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only after all five views are found.
      return new ItemExpectedOrderBinding((CardView) rootView, backGroundLayout, btnGo, tvDate,
          tvShowOnMap, tvStatus);
    }
    // Converts the saved id to its resource name and throws NullPointerException with it, for
    // example naming btnGo when the card has the background layout but no button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
