/*
 * Binds the activity_city layout to typed fields: an app bar with toolbar, a search field and icon
 * inside a search container, and a cities RecyclerView with a SwipeRefreshLayout. inflate creates
 * the tree and passes its root to bind. bind resolves each child by id in a fixed order and
 * returns an ActivityCityBinding only when all seven are present. The root must be a LinearLayout
 * and is exposed both through getRoot and as the public layout field.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.dalnedor.otf.R;

public final class ActivityCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Same object as rootView, taken by casting the root rather than by id lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final RecyclerView rvCities;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order must match the call in bind exactly. rootView and layout share a type, so a
   * swap there would still compile.
   */
  private ActivityCityBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull EditText editSearch, @NonNull ImageView ivSearch, @NonNull LinearLayout layout,
      @NonNull ConstraintLayout layoutSearch, @NonNull RecyclerView rvCities,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.editSearch = editSearch;
    this.ivSearch = ivSearch;
    this.layout = layout;
    this.layoutSearch = layoutSearch;
    this.rvCities = rvCities;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides layout params here; attachment happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityBinding bind(@NonNull View rootView) {
    // Each step stores the id it looks up, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The first missing view in this order is the one reported, so appBarLayout is named before
      // toolbar even if both are absent.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // This cast has no id check. A root of another type throws ClassCastException, not the
      // missing-view exception.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.layoutSearch;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.rvCities;
      RecyclerView rvCities = ViewBindings.findChildViewById(rootView, id);
      if (rvCities == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Typed lookup: a view found under this id but of another class fails with
      // ClassCastException at the assignment, not with the missing-view message.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCityBinding((LinearLayout) rootView, appBarLayout, editSearch, ivSearch,
          layout, layoutSearch, rvCities, swipeRefreshLayout, toolbar);
    }
    // Only a break reaches here. The id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
