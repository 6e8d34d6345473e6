/*
 * Binds the views of layout fragment_apply_location_dialog, whose root is a LinearLayout, to typed
 * final fields. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by id, then either builds the binding or throws an exception that names the first
 * id it could not find.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;

public final class FragmentApplyLocationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonOTF btnApply;

  @NonNull
  public final ButtonOTF btnCancel;

  /**
   * Holds the same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final LinearLayout layoutBottom;

  private FragmentApplyLocationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonOTF btnApply, @NonNull ButtonOTF btnCancel,
      @NonNull LinearLayout layoutBottom) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.layoutBottom = layoutBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplyLocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyLocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the new root instead of the parent,
    // while the parent still supplies layout params. Attaching is then done by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_apply_location_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyLocationDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, with btnApply present and btnCancel absent, the message names btnCancel.
    missingId: {
      id = R.id.btnApply;
      ButtonOTF btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ButtonOTF btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below the
      // root. A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout layoutBottom = (LinearLayout) rootView;

      return new FragmentApplyLocationDialogBinding((LinearLayout) rootView, btnApply, btnCancel,
          layoutBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
