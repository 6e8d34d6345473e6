/*
 * Binds the item_region layout: a ConstraintLayout root with a custom radio button, a name, a
 * description and a divider view. Both inflate overloads build the tree and end in bind. bind
 * looks up the four children in the order radio button, description, name, divider, and stops at
 * the first that is missing. On success the result holds every view as a final non-null field.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.RadioButtonOTF;

public final class ItemRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButtonOTF radioButton;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  /**
   * Plain View type, so any widget carrying the viewDivider id satisfies bind.
   */
  @NonNull
  public final View viewDivider;

  private ItemRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButtonOTF radioButton, @NonNull TextView tvDescription,
      @NonNull TextView tvName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate reaches here with a null parent and false, so the root gets no
    // parent layout params and stays detached.
    View root = inflater.inflate(R.layout.item_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Each found view is cast to the field type on assignment. A radioButton view that is not a
      // RadioButtonOTF throws ClassCastException rather than the missing-view error.
      id = R.id.radioButton;
      RadioButtonOTF radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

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

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ItemRegionBinding((ConstraintLayout) rootView, radioButton, tvDescription, tvName,
          viewDivider);
    }
    // For example, a layout with radioButton and tvDescription but no tvName reaches this line
    // with id equal to R.id.tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
