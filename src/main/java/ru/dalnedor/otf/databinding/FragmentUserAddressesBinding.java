/*
 * Wraps the fragment_user_addresses layout, a LinearLayout root holding an app bar, a close
 * button, a sheet header with titles, an address RecyclerView and an add-address button. inflate
 * creates the tree and gives its root to bind, which looks up seven children by id in declaration
 * order and fails on the first one absent. layoutBottom is not looked up at all: it is the root
 * itself.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;

/**
 * Holds the views of R.layout.fragment_user_addresses.
 */
public final class FragmentUserAddressesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ButtonOTF btnAddNewAddress;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Holds the same object as rootView, so anything done to it acts on the whole layout.
   */
  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutSheetHeader;

  @NonNull
  public final RecyclerView rvAddress;

  @NonNull
  public final TextView tvTitleSheet;

  @NonNull
  public final TextView tvTitleToolbar;

  private FragmentUserAddressesBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ButtonOTF btnAddNewAddress,
      @NonNull ImageButton btnClose, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutSheetHeader, @NonNull RecyclerView rvAddress,
      @NonNull TextView tvTitleSheet, @NonNull TextView tvTitleToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddNewAddress = btnAddNewAddress;
    this.btnClose = btnClose;
    this.layoutBottom = layoutBottom;
    this.layoutSheetHeader = layoutSheetHeader;
    this.rvAddress = rvAddress;
    this.tvTitleSheet = tvTitleSheet;
    this.tvTitleToolbar = tvTitleToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root instead of parent; parent must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_user_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAddressesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id set to that view's id; lookups stop at the first
    // failure, so only one missing view is ever reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnAddNewAddress;
      ButtonOTF btnAddNewAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewAddress == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Taken from the root by cast with no id check; the cast throws ClassCastException if the
      // root is not a LinearLayout, before any later lookup runs.
      LinearLayout layoutBottom = (LinearLayout) rootView;

      id = R.id.layoutSheetHeader;
      LinearLayout layoutSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheetHeader == null) {
        break missingId;
      }

      id = R.id.rvAddress;
      RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvAddress == null) {
        break missingId;
      }

      id = R.id.tvTitleSheet;
      TextView tvTitleSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSheet == null) {
        break missingId;
      }

      id = R.id.tvTitleToolbar;
      TextView tvTitleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleToolbar == null) {
        break missingId;
      }

      // Built only when every lookup found its view; layoutBottom and rootView are passed as the
      // same object.
      return new FragmentUserAddressesBinding((LinearLayout) rootView, appBarLayout,
          btnAddNewAddress, btnClose, layoutBottom, layoutSheetHeader, rvAddress, tvTitleSheet,
          tvTitleToolbar);
    }
    // The message names the resource, for example one ending in id/rvAddress when the list is
    // missing but the four views looked up before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
