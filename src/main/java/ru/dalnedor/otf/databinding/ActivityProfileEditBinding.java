/*
 * Binds the profile edit layout's views to typed fields: an app bar with toolbar, five edit fields
 * each paired with an input layout, a notifications switch and button, and four text views.
 * inflate builds the layout and calls bind, which resolves each view by id in a fixed order, stops
 * at the first missing one and reports it by resource name. When all are present it builds the
 * binding through the private constructor. The root LinearLayout is held both as rootView and as
 * layout.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.AutoCompleteEditTextOTF;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.EditTextOTF;
import ru.dalnedor.otf.core.component.MaskedEditTextOTF;
import ru.dalnedor.otf.core.component.SwitchOTF;
import ru.dalnedor.otf.core.component.TextInputLayoutOTF;

public final class ActivityProfileEditBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete LinearLayout type, and identical to the public field
   * layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ButtonOTF btnOpenNotificationsSettings;

  @NonNull
  public final EditTextOTF editBirthday;

  @NonNull
  public final EditTextOTF editEmail;

  @NonNull
  public final EditTextOTF editName;

  /**
   * Unlike the other edits, this one is MaskedEditTextOTF, and editSex is AutoCompleteEditTextOTF.
   * The layout's view class for each id must match or bind throws ClassCastException.
   */
  @NonNull
  public final MaskedEditTextOTF editPhone;

  @NonNull
  public final AutoCompleteEditTextOTF editSex;

  /**
   * Each input field is looked up independently of its edit field, so bind does not check that an
   * input layout actually contains the matching edit.
   */
  @NonNull
  public final TextInputLayoutOTF inputBirthday;

  @NonNull
  public final TextInputLayoutOTF inputEmail;

  @NonNull
  public final TextInputLayoutOTF inputName;

  @NonNull
  public final TextInputLayoutOTF inputPhone;

  @NonNull
  public final TextInputLayoutOTF inputSex;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SwitchOTF switchEmailNotifications;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvNotifications;

  @NonNull
  public final TextView tvSave;

  /**
   * Called only from bind once every lookup has succeeded. The argument order mirrors the field
   * order.
   */
  private ActivityProfileEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ButtonOTF btnOpenNotificationsSettings,
      @NonNull EditTextOTF editBirthday, @NonNull EditTextOTF editEmail,
      @NonNull EditTextOTF editName, @NonNull MaskedEditTextOTF editPhone,
      @NonNull AutoCompleteEditTextOTF editSex, @NonNull TextInputLayoutOTF inputBirthday,
      @NonNull TextInputLayoutOTF inputEmail, @NonNull TextInputLayoutOTF inputName,
      @NonNull TextInputLayoutOTF inputPhone, @NonNull TextInputLayoutOTF inputSex,
      @NonNull LinearLayout layout, @NonNull SwitchOTF switchEmailNotifications,
      @NonNull Toolbar toolbar, @NonNull TextView tvDelete, @NonNull TextView tvLogout,
      @NonNull TextView tvNotifications, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnOpenNotificationsSettings = btnOpenNotificationsSettings;
    this.editBirthday = editBirthday;
    this.editEmail = editEmail;
    this.editName = editName;
    this.editPhone = editPhone;
    this.editSex = editSex;
    this.inputBirthday = inputBirthday;
    this.inputEmail = inputEmail;
    this.inputName = inputName;
    this.inputPhone = inputPhone;
    this.inputSex = inputSex;
    this.layout = layout;
    this.switchEmailNotifications = switchEmailNotifications;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvLogout = tvLogout;
    this.tvNotifications = tvNotifications;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return the parent and bind
    // would receive it in place of this layout's root. parent must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups search the root's descendants, so toolbar is found even though it may sit inside
    // appBarLayout. If both editEmail and tvSave are missing, the message names editEmail, because
    // it is checked first.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnOpenNotificationsSettings;
      ButtonOTF btnOpenNotificationsSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenNotificationsSettings == null) {
        break missingId;
      }

      id = R.id.editBirthday;
      EditTextOTF editBirthday = ViewBindings.findChildViewById(rootView, id);
      if (editBirthday == null) {
        break missingId;
      }

      id = R.id.editEmail;
      EditTextOTF editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.editName;
      EditTextOTF editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editPhone;
      MaskedEditTextOTF editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.editSex;
      AutoCompleteEditTextOTF editSex = ViewBindings.findChildViewById(rootView, id);
      if (editSex == null) {
        break missingId;
      }

      id = R.id.inputBirthday;
      TextInputLayoutOTF inputBirthday = ViewBindings.findChildViewById(rootView, id);
      if (inputBirthday == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      TextInputLayoutOTF inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputName;
      TextInputLayoutOTF inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      TextInputLayoutOTF inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.inputSex;
      TextInputLayoutOTF inputSex = ViewBindings.findChildViewById(rootView, id);
      if (inputSex == null) {
        break missingId;
      }

      // The root carries this id itself, so it is cast rather than looked up. A root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.switchEmailNotifications;
      SwitchOTF switchEmailNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchEmailNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvNotifications;
      TextView tvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifications == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Casting the root again here makes rootView and layout the same LinearLayout.
      return new ActivityProfileEditBinding((LinearLayout) rootView, appBarLayout,
          btnOpenNotificationsSettings, editBirthday, editEmail, editName, editPhone, editSex,
          inputBirthday, inputEmail, inputName, inputPhone, inputSex, layout, switchEmailNotifications,
          toolbar, tvDelete, tvLogout, tvNotifications, tvSave);
    }
    // Only a failed lookup reaches this point. The id left by that lookup is converted to its
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout missing any of these ids makes bind, and thus inflate,
    // fail immediately for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
