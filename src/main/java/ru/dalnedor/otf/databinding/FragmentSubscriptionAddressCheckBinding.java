/*
 * Binds the fragment_subscription_address_check layout, whose root is a LinearLayout, to sixteen
 * view fields. These are an autocomplete street field, a save button, a title, and six edit
 * fields, with seven input fields whose names parallel them (street pairs with the autocomplete
 * field). bind resolves every field by id below the root, in field-name order, and builds the
 * binding only when all are present. Otherwise it throws, naming the first absent id. Every field
 * is final and @NonNull, so code using the binding can read any view without null checks.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.AutoCompleteEditTextOTF;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.EditTextOTF;
import ru.dalnedor.otf.core.component.TextInputLayoutOTF;

public final class FragmentSubscriptionAddressCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteEditTextOTF autocompleteEditStreet;

  @NonNull
  public final ButtonOTF btnSave;

  @NonNull
  public final EditTextOTF editBuilding;

  @NonNull
  public final EditTextOTF editComment;

  @NonNull
  public final EditTextOTF editEntrance;

  @NonNull
  public final EditTextOTF editFlat;

  @NonNull
  public final EditTextOTF editFloor;

  @NonNull
  public final EditTextOTF editIntercom;

  @NonNull
  public final TextInputLayoutOTF inputBuilding;

  @NonNull
  public final TextInputLayoutOTF inputComment;

  @NonNull
  public final TextInputLayoutOTF inputEntrance;

  @NonNull
  public final TextInputLayoutOTF inputFlat;

  @NonNull
  public final TextInputLayoutOTF inputFloor;

  @NonNull
  public final TextInputLayoutOTF inputIntercom;

  @NonNull
  public final TextInputLayoutOTF inputStreet;

  @NonNull
  public final TextView tvTitle;

  private FragmentSubscriptionAddressCheckBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteEditTextOTF autocompleteEditStreet, @NonNull ButtonOTF btnSave,
      @NonNull EditTextOTF editBuilding, @NonNull EditTextOTF editComment,
      @NonNull EditTextOTF editEntrance, @NonNull EditTextOTF editFlat,
      @NonNull EditTextOTF editFloor, @NonNull EditTextOTF editIntercom,
      @NonNull TextInputLayoutOTF inputBuilding, @NonNull TextInputLayoutOTF inputComment,
      @NonNull TextInputLayoutOTF inputEntrance, @NonNull TextInputLayoutOTF inputFlat,
      @NonNull TextInputLayoutOTF inputFloor, @NonNull TextInputLayoutOTF inputIntercom,
      @NonNull TextInputLayoutOTF inputStreet, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.autocompleteEditStreet = autocompleteEditStreet;
    this.btnSave = btnSave;
    this.editBuilding = editBuilding;
    this.editComment = editComment;
    this.editEntrance = editEntrance;
    this.editFlat = editFlat;
    this.editFloor = editFloor;
    this.editIntercom = editIntercom;
    this.inputBuilding = inputBuilding;
    this.inputComment = inputComment;
    this.inputEntrance = inputEntrance;
    this.inputFlat = inputFlat;
    this.inputFloor = inputFloor;
    this.inputIntercom = inputIntercom;
    this.inputStreet = inputStreet;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionAddressCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionAddressCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; addView below performs the actual attach.
    View root = inflater.inflate(R.layout.fragment_subscription_address_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionAddressCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Resource ids here are snake_case and map to camelCase fields, for example R.id.edit_flat
    // feeds editFlat. Renaming an id in the layout therefore means changing the reference here
    // too.
    missingId: {
      id = R.id.autocomplete_edit_street;
      // Since the check order follows the field names, a layout missing both the street field and
      // the save button reports only autocomplete_edit_street.
      AutoCompleteEditTextOTF autocompleteEditStreet = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteEditStreet == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ButtonOTF btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edit_building;
      EditTextOTF editBuilding = ViewBindings.findChildViewById(rootView, id);
      if (editBuilding == null) {
        break missingId;
      }

      id = R.id.edit_comment;
      EditTextOTF editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.edit_entrance;
      EditTextOTF editEntrance = ViewBindings.findChildViewById(rootView, id);
      if (editEntrance == null) {
        break missingId;
      }

      id = R.id.edit_flat;
      EditTextOTF editFlat = ViewBindings.findChildViewById(rootView, id);
      if (editFlat == null) {
        break missingId;
      }

      id = R.id.edit_floor;
      EditTextOTF editFloor = ViewBindings.findChildViewById(rootView, id);
      if (editFloor == null) {
        break missingId;
      }

      id = R.id.edit_intercom;
      EditTextOTF editIntercom = ViewBindings.findChildViewById(rootView, id);
      if (editIntercom == null) {
        break missingId;
      }

      // Lookups for the input fields begin only after all six edit fields have been found, so a
      // missing edit id is reported before any missing input id.
      id = R.id.input_building;
      TextInputLayoutOTF inputBuilding = ViewBindings.findChildViewById(rootView, id);
      if (inputBuilding == null) {
        break missingId;
      }

      id = R.id.input_comment;
      TextInputLayoutOTF inputComment = ViewBindings.findChildViewById(rootView, id);
      if (inputComment == null) {
        break missingId;
      }

      id = R.id.input_entrance;
      TextInputLayoutOTF inputEntrance = ViewBindings.findChildViewById(rootView, id);
      if (inputEntrance == null) {
        break missingId;
      }

      id = R.id.input_flat;
      TextInputLayoutOTF inputFlat = ViewBindings.findChildViewById(rootView, id);
      if (inputFlat == null) {
        break missingId;
      }

      id = R.id.input_floor;
      TextInputLayoutOTF inputFloor = ViewBindings.findChildViewById(rootView, id);
      if (inputFloor == null) {
        break missingId;
      }

      id = R.id.input_intercom;
      TextInputLayoutOTF inputIntercom = ViewBindings.findChildViewById(rootView, id);
      if (inputIntercom == null) {
        break missingId;
      }

      id = R.id.input_street;
      TextInputLayoutOTF inputStreet = ViewBindings.findChildViewById(rootView, id);
      if (inputStreet == null) {
        break missingId;
      }

      // tv_title is the last id checked, so it is reported only when every other view is present.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Several parameters
      // share a type, so a swap would still compile but bind the wrong views.
      return new FragmentSubscriptionAddressCheckBinding((LinearLayout) rootView,
          autocompleteEditStreet, btnSave, editBuilding, editComment, editEntrance, editFlat,
          editFloor, editIntercom, inputBuilding, inputComment, inputEntrance, inputFlat,
          inputFloor, inputIntercom, inputStreet, tvTitle);
    }
    // id holds the last assigned id, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
