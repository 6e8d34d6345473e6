/*
 * Wraps the fragment_map layout: a FrameLayout root with a Yandex MapKit MapView, a location
 * button, a selection card with its title, a progress bar and an address text. inflate builds the
 * tree and passes its root to bind, which looks each child up by id in a fixed order and either
 * returns a binding holding all six or throws.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mapkit.mapview.MapView;

import ru.dalnedor.otf.R;

/**
 * Holds the views of R.layout.fragment_map.
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton btnLocation;

  @NonNull
  public final MaterialCardView btnSelect;

  @NonNull
  public final TextView btnTitle;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAddress;

  private FragmentMapBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton btnLocation, @NonNull MaterialCardView btnSelect,
      @NonNull TextView btnTitle, @NonNull MapView mapview, @NonNull ProgressBar progressBar,
      @NonNull TextView tvAddress) {
    this.rootView = rootView;
    this.btnLocation = btnLocation;
    this.btnSelect = btnSelect;
    this.btnTitle = btnTitle;
    this.mapview = mapview;
    this.progressBar = progressBar;
    this.tvAddress = tvAddress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use parent's layout params while still
    // returning the layout root; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btnLocation, btnSelect, btnTitle, mapview, progressBar, tvAddress; the first
    // null breaks out with id set to that view's id, so later views are not searched.
    missingId: {
      id = R.id.btnLocation;
      FloatingActionButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      MaterialCardView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.btnTitle;
      TextView btnTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnTitle == null) {
        break missingId;
      }

      id = R.id.mapview;
      MapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentMapBinding((FrameLayout) rootView, btnLocation, btnSelect, btnTitle,
          mapview, progressBar, tvAddress);
    }
    // getResourceName turns the numeric id into its resource name for the message, for instance
    // one ending in id/progressBar if that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
