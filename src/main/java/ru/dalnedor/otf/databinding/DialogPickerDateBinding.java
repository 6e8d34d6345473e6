/*
 * Provides typed views for the dialog_picker_date layout: a ConstraintLayout root containing a
 * ButtonOTF, a DateTimePicker from an external library, an ImageView, a NestedScrollView and a
 * TextView. Both inflate overloads end in bind. bind finds the five children by id in declaration
 * order and passes them, with the root, to the private constructor. A missing child stops the
 * lookups and raises a NullPointerException that names its resource.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dixl0f0s.datetimepicker.DateTimePicker;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;

public final class DialogPickerDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonOTF btnSave;

  @NonNull
  public final DateTimePicker dateTimePicker;

  @NonNull
  public final ImageView ivHandler;

  /**
   * Refers to the root ConstraintLayout itself, not to a nested child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView tvReset;

  private DialogPickerDateBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonOTF btnSave,
      @NonNull DateTimePicker dateTimePicker, @NonNull ImageView ivHandler,
      @NonNull ConstraintLayout layout, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.dateTimePicker = dateTimePicker;
    this.ivHandler = ivHandler;
    this.layout = layout;
    this.nestedScrollView = nestedScrollView;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickerDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickerDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_picker_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickerDateBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnSave;
      ButtonOTF btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.dateTimePicker;
      // The DateTimePicker is looked up like any other view; the binding only holds the reference
      // and sets nothing on it.
      DateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.ivHandler;
      ImageView ivHandler = ViewBindings.findChildViewById(rootView, id);
      if (ivHandler == null) {
        break missingId;
      }

      // The cast has no type check. Once btnSave, dateTimePicker and ivHandler are found, a root
      // of another type throws a ClassCastException here.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      return new DialogPickerDateBinding((ConstraintLayout) rootView, btnSave, dateTimePicker,
          ivHandler, layout, nestedScrollView, tvReset);
    }
    // The message is built by concatenating the resource name. For example, a tree without tvReset
    // reports that name after the four earlier checks have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
