/*
 * Binds the fragment_search_pickup_point_dialog layout, whose root is a LinearLayout. The list
 * view and an AppCompat search view are found by id, while the root itself is reused as
 * layoutBottom. bind returns a complete binding or throws, naming the first id it could not find.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

public final class FragmentSearchPickupPointDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SearchView searchView;

  private FragmentSearchPickupPointDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull ListView listView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.listView = listView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchPickupPointDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves attaching to the caller, for example a dialog that sets this root as its content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchPickupPointDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_pickup_point_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchPickupPointDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup happens here, so a root of any class other than LinearLayout fails with
      // ClassCastException.
      LinearLayout layoutBottom = (LinearLayout) rootView;

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.searchView;
      // The view under this id must be androidx.appcompat SearchView, not
      // android.widget.SearchView, or the typed assignment fails.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // rootView and layoutBottom receive the same object here.
      return new FragmentSearchPickupPointDialogBinding((LinearLayout) rootView, layoutBottom,
          listView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
