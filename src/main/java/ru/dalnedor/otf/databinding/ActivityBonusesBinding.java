/*
 * Binds the activity_bonuses layout, a LinearLayout root with four TextViews, to typed fields.
 * inflate builds the tree and passes its root to bind. bind checks the root's type and then finds
 * each text view by id, producing an ActivityBonusesBinding or throwing for the first view that is
 * missing. The instance only holds references and has no other state.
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

public final class ActivityBonusesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvHowToGetBonuses;

  @NonNull
  public final TextView tvHowToGetBonusesDescription;

  @NonNull
  public final TextView tvHowToSpendBonuses;

  @NonNull
  public final TextView tvHowToSpendBonusesDescription;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ActivityBonusesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvHowToGetBonuses, @NonNull TextView tvHowToGetBonusesDescription,
      @NonNull TextView tvHowToSpendBonuses, @NonNull TextView tvHowToSpendBonusesDescription) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvHowToGetBonuses = tvHowToGetBonuses;
    this.tvHowToGetBonusesDescription = tvHowToGetBonusesDescription;
    this.tvHowToSpendBonuses = tvHowToSpendBonuses;
    this.tvHowToSpendBonusesDescription = tvHowToSpendBonusesDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBonusesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBonusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_bonuses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBonusesBinding bind(@NonNull View rootView) {
    // Each step stores the id it looks up, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Done before any lookup and before id is set, so a root of another type fails with
      // ClassCastException before any child is searched.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tvHowToGetBonuses;
      // Lookups run in field order; with both description views missing, the message names
      // tvHowToGetBonusesDescription, the first one checked.
      TextView tvHowToGetBonuses = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToGetBonuses == null) {
        break missingId;
      }

      id = R.id.tvHowToGetBonusesDescription;
      TextView tvHowToGetBonusesDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToGetBonusesDescription == null) {
        break missingId;
      }

      id = R.id.tvHowToSpendBonuses;
      TextView tvHowToSpendBonuses = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToSpendBonuses == null) {
        break missingId;
      }

      id = R.id.tvHowToSpendBonusesDescription;
      TextView tvHowToSpendBonusesDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToSpendBonusesDescription == null) {
        break missingId;
      }

      return new ActivityBonusesBinding((LinearLayout) rootView, layout, tvHowToGetBonuses,
          tvHowToGetBonusesDescription, tvHowToSpendBonuses, tvHowToSpendBonusesDescription);
    }
    // id still holds the value that failed, because the assignment before each lookup is the last
    // write before its break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
