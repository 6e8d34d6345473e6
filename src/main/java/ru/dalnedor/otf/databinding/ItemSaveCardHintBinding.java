/*
 * Binds the item_save_card_hint layout, a LinearLayout root with one image and one title. inflate
 * builds the views and passes them to bind. bind looks up the image, takes the root as
 * layoutBasketEmpty, then looks up the title, and builds the holder only when both lookups
 * succeed.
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

import ru.dalnedor.otf.R;

public final class ItemSaveCardHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmptyBasket;

  /**
   * Same view as rootView, because bind assigns it from the root cast, not from an id lookup.
   */
  @NonNull
  public final LinearLayout layoutBasketEmpty;

  @NonNull
  public final TextView tvTitle;

  private ItemSaveCardHintBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmptyBasket,
      @NonNull LinearLayout layoutBasketEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivEmptyBasket = ivEmptyBasket;
    this.layoutBasketEmpty = layoutBasketEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaveCardHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaveCardHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflation so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_save_card_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaveCardHintBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivEmptyBasket;
      ImageView ivEmptyBasket = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyBasket == null) {
        break missingId;
      }

      // Because this cast follows the ivEmptyBasket lookup, a missing image is reported before a
      // wrong root type.
      LinearLayout layoutBasketEmpty = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSaveCardHintBinding((LinearLayout) rootView, ivEmptyBasket, layoutBasketEmpty,
          tvTitle);
    }
    // id is assigned before each lookup, so after break it names the failed child: ivEmptyBasket
    // or tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
