/*
 * Binds the food_energy layout: a LinearLayout root with nine TextViews. Their ids pair a name
 * with an Amount variant for calories, carbs, fats and proteins, plus tvFoodEnergy. inflate
 * produces the tree and passes its root to bind. bind looks up all nine by id in turn, then builds
 * the binding with the private constructor. No field exposes the root under another name; getRoot
 * is the only way to reach it.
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

public final class FoodEnergyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvCaloriesAmount;

  @NonNull
  public final TextView tvCarbs;

  @NonNull
  public final TextView tvCarbsAmount;

  @NonNull
  public final TextView tvFats;

  @NonNull
  public final TextView tvFatsAmount;

  @NonNull
  public final TextView tvFoodEnergy;

  @NonNull
  public final TextView tvProteins;

  @NonNull
  public final TextView tvProteinsAmount;

  /**
   * The constructor is private and bind is its only caller. So each field holds a view that was
   * found, and the nine TextViews arrive in the same order as the fields.
   */
  private FoodEnergyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCalories,
      @NonNull TextView tvCaloriesAmount, @NonNull TextView tvCarbs,
      @NonNull TextView tvCarbsAmount, @NonNull TextView tvFats, @NonNull TextView tvFatsAmount,
      @NonNull TextView tvFoodEnergy, @NonNull TextView tvProteins,
      @NonNull TextView tvProteinsAmount) {
    this.rootView = rootView;
    this.tvCalories = tvCalories;
    this.tvCaloriesAmount = tvCaloriesAmount;
    this.tvCarbs = tvCarbs;
    this.tvCarbsAmount = tvCarbsAmount;
    this.tvFats = tvFats;
    this.tvFatsAmount = tvFatsAmount;
    this.tvFoodEnergy = tvFoodEnergy;
    this.tvProteins = tvProteins;
    this.tvProteinsAmount = tvProteinsAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodEnergyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodEnergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so when asked, and throws a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.food_energy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodEnergyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.tvCalories;
      // The lookups follow the constructor's argument order, so the first absent id in that order
      // is the one reported. With tvCarbs and tvFats both gone, the message names tvCarbs.
      TextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvCaloriesAmount;
      TextView tvCaloriesAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesAmount == null) {
        break missingId;
      }

      id = R.id.tvCarbs;
      TextView tvCarbs = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbs == null) {
        break missingId;
      }

      id = R.id.tvCarbsAmount;
      TextView tvCarbsAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbsAmount == null) {
        break missingId;
      }

      id = R.id.tvFats;
      TextView tvFats = ViewBindings.findChildViewById(rootView, id);
      if (tvFats == null) {
        break missingId;
      }

      id = R.id.tvFatsAmount;
      TextView tvFatsAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFatsAmount == null) {
        break missingId;
      }

      id = R.id.tvFoodEnergy;
      TextView tvFoodEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodEnergy == null) {
        break missingId;
      }

      id = R.id.tvProteins;
      TextView tvProteins = ViewBindings.findChildViewById(rootView, id);
      if (tvProteins == null) {
        break missingId;
      }

      id = R.id.tvProteinsAmount;
      TextView tvProteinsAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvProteinsAmount == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups passed. A root that is not a
      // LinearLayout throws a ClassCastException at this point.
      return new FoodEnergyBinding((LinearLayout) rootView, tvCalories, tvCaloriesAmount, tvCarbs,
          tvCarbsAmount, tvFats, tvFatsAmount, tvFoodEnergy, tvProteins, tvProteinsAmount);
    }
    // Turns the stored id into its resource name for the message. When all nine views are present,
    // this line is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
