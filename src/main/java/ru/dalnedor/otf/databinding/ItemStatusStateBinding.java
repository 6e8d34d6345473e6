/*
 * Binds the item_status_state layout, a CardView root holding one AppCompatImageView. inflate
 * creates the tree, and bind casts the root and finds the image by id. It returns a holder, or
 * throws naming the image id when the image is absent.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

public final class ItemStatusStateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, since bind takes it from the root cast.
   */
  @NonNull
  public final CardView cvOrderCreate;

  @NonNull
  public final AppCompatImageView ivOrderCreate;

  private ItemStatusStateBinding(@NonNull CardView rootView, @NonNull CardView cvOrderCreate,
      @NonNull AppCompatImageView ivOrderCreate) {
    this.rootView = rootView;
    this.cvOrderCreate = cvOrderCreate;
    this.ivOrderCreate = ivOrderCreate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the CardView root. With attach true the
    // inflater would return the parent, which bind could not cast.
    View root = inflater.inflate(R.layout.item_status_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusStateBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than the missing-view message.
      CardView cvOrderCreate = (CardView) rootView;

      id = R.id.ivOrderCreate;
      AppCompatImageView ivOrderCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderCreate == null) {
        break missingId;
      }

      return new ItemStatusStateBinding((CardView) rootView, cvOrderCreate, ivOrderCreate);
    }
    // Only ivOrderCreate is looked up, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
