/*
 * Binds the activity_courier_location layout, a ConstraintLayout with a close button, a Yandex
 * MapKit MapView, a status RecyclerView and two status texts, to typed fields. inflate builds the
 * tree and hands its root to bind. bind finds each child by id and returns an
 * ActivityCourierLocationBinding, or throws naming the first id that is missing. This binding has
 * no layout field; the root is reachable only through getRoot.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mapkit.mapview.MapView;

import ru.dalnedor.otf.R;

public final class ActivityCourierLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnClose;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final RecyclerView rvStatus;

  @NonNull
  public final TextView tvStatusSubtitle;

  @NonNull
  public final TextView tvStatusTitle;

  /**
   * Private; bind supplies every argument after checking it is non-null.
   */
  private ActivityCourierLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnClose, @NonNull MapView mapview,
      @NonNull RecyclerView rvStatus, @NonNull TextView tvStatusSubtitle,
      @NonNull TextView tvStatusTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.mapview = mapview;
    this.rvStatus = rvStatus;
    this.tvStatusSubtitle = tvStatusSubtitle;
    this.tvStatusTitle = tvStatusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourierLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so nothing is attached and no container layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourierLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; addView attaches the root afterwards, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_courier_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourierLocationBinding bind(@NonNull View rootView) {
    // Each step stores the id it looks up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnClose;
      // Searches the views below the root in this order: btnClose, mapview, rvStatus,
      // tvStatusSubtitle, tvStatusTitle. Only the first missing one is reported.
      FloatingActionButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.mapview;
      // The lookup is typed as MapView, so a view with this id of another class fails with
      // ClassCastException rather than the missing-view message.
      MapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.rvStatus;
      RecyclerView rvStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvStatus == null) {
        break missingId;
      }

      id = R.id.tvStatusSubtitle;
      TextView tvStatusSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSubtitle == null) {
        break missingId;
      }

      id = R.id.tvStatusTitle;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      // The root's type is checked only here, after all lookups. A non-ConstraintLayout root
      // passes every search and then throws ClassCastException.
      return new ActivityCourierLocationBinding((ConstraintLayout) rootView, btnClose, mapview,
          rvStatus, tvStatusSubtitle, tvStatusTitle);
    }
    // Entered only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
