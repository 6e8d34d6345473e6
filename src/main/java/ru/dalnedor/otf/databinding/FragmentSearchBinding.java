/*
 * Binds the fragment_search layout, whose root is a LinearLayout. Two recycler views and the
 * search field are found by id below that root. layoutBottom is not looked up at all: bind assigns
 * the root itself to it, so the two fields name the same object.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.EditTextOTF;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RecyclerView rvFoundedProduct;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final EditTextOTF searchView;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull RecyclerView rvFoundedProduct,
      @NonNull RecyclerView rvHistory, @NonNull EditTextOTF searchView) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.rvFoundedProduct = rvFoundedProduct;
    this.rvHistory = rvHistory;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as layoutBottom, so it needs no id check; a root that is not a
      // LinearLayout throws ClassCastException here, before id is ever set.
      LinearLayout layoutBottom = (LinearLayout) rootView;

      id = R.id.rvFoundedProduct;
      RecyclerView rvFoundedProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvFoundedProduct == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.searchView;
      // EditTextOTF is a custom class, so the layout must declare that class or a subclass of it
      // under searchView.
      EditTextOTF searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The first two arguments are the same view, so rootView and layoutBottom end up identical.
      return new FragmentSearchBinding((LinearLayout) rootView, layoutBottom, rvFoundedProduct,
          rvHistory, searchView);
    }
    // Reached only after a break, at which point id holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
