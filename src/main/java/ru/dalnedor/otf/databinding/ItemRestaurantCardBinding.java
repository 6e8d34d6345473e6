/*
 * Binds the item_restaurant_card layout, whose root is a MaterialCardView containing a background
 * LinearLayout, a photo and three text views. inflate turns the layout into views and finishes in
 * bind. bind resolves the children by id and returns one holder with all of them, or throws naming
 * the first id it could not find. layoutCard and rootView refer to the same card, so changes
 * through either affect the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.dalnedor.otf.R;

public final class ItemRestaurantCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Found by id under the card rather than being the root, so it must exist as a separate
   * LinearLayout descendant.
   */
  @NonNull
  public final LinearLayout cardBackground;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final MaterialCardView layoutCard;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWorkMode;

  private ItemRestaurantCardBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout cardBackground, @NonNull ImageView ivPhoto,
      @NonNull MaterialCardView layoutCard, @NonNull TextView tvDescription,
      @NonNull TextView tvName, @NonNull TextView tvWorkMode) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.ivPhoto = ivPhoto;
    this.layoutCard = layoutCard;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvWorkMode = tvWorkMode;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestaurantCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestaurantCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached below only on request. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_restaurant_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestaurantCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Lookup order is cardBackground, ivPhoto, tvDescription, tvName, tvWorkMode, with the card
      // cast between ivPhoto and tvDescription.
      id = R.id.cardBackground;
      LinearLayout cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // The card needs no lookup because it is the root, cast to MaterialCardView, which throws
      // ClassCastException for any other root type.
      MaterialCardView layoutCard = (MaterialCardView) rootView;

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvWorkMode;
      TextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMode == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root is cast again for the private
      // constructor.
      return new ItemRestaurantCardBinding((MaterialCardView) rootView, cardBackground, ivPhoto,
          layoutCard, tvDescription, tvName, tvWorkMode);
    }
    // For example, a missing tvWorkMode gives a message ending in the resource name of tvWorkMode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
