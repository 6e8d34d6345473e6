/*
 * Binds the fragment_region layout, whose root is a CoordinatorLayout, to fifteen typed view
 * fields. Both inflate methods end in bind, and bind can also be called on a view tree inflated
 * elsewhere. bind looks up each field's id below the root in turn and builds the binding only when
 * all fifteen are found. Otherwise it throws a NullPointerException naming the first absent id.
 * The object is immutable after construction, so callers read views straight from the public
 * fields.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.TouchyWebView;

public final class FragmentRegionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutMap;

  @NonNull
  public final LinearLayout layoutSheetHeader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRegions;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvOpenMap;

  @NonNull
  public final TextView tvTitleSheet;

  @NonNull
  public final TextView tvTitleToolbar;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final TouchyWebView webViewMap;

  private FragmentRegionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton btnClose, @NonNull ImageView ivArrow,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutBottom,
      @NonNull FrameLayout layoutMap, @NonNull LinearLayout layoutSheetHeader,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvRegions,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvOpenMap,
      @NonNull TextView tvTitleSheet, @NonNull TextView tvTitleToolbar, @NonNull View viewDivider,
      @NonNull TouchyWebView webViewMap) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnClose = btnClose;
    this.ivArrow = ivArrow;
    this.layout = layout;
    this.layoutBottom = layoutBottom;
    this.layoutMap = layoutMap;
    this.layoutSheetHeader = layoutSheetHeader;
    this.progressBar = progressBar;
    this.rvRegions = rvRegions;
    this.scrollView = scrollView;
    this.tvOpenMap = tvOpenMap;
    this.tvTitleSheet = tvTitleSheet;
    this.tvTitleToolbar = tvTitleToolbar;
    this.viewDivider = viewDivider;
    this.webViewMap = webViewMap;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that attach the root themselves, for example by returning it
    // from a fragment's view-creation callback.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params that suit that
    // parent, while adding the view stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_region, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; with a null parent this addView call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field-name order, so when several ids are absent only the first in that order
    // is reported.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the views below rootView. Its generic result is cast on
      // assignment, so a view of the wrong class under this id throws ClassCastException rather
      // than the missing-view exception.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutMap;
      FrameLayout layoutMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.layoutSheetHeader;
      LinearLayout layoutSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheetHeader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvRegions;
      RecyclerView rvRegions = ViewBindings.findChildViewById(rootView, id);
      if (rvRegions == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvOpenMap;
      TextView tvOpenMap = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenMap == null) {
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

      id = R.id.viewDivider;
      // Because the type here is View, this check fails only when the id is absent, never because
      // of the view's class.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.webViewMap;
      TouchyWebView webViewMap = ViewBindings.findChildViewById(rootView, id);
      if (webViewMap == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The root cast requires the layout's
      // root to be a CoordinatorLayout.
      return new FragmentRegionBinding((CoordinatorLayout) rootView, appBarLayout, btnClose,
          ivArrow, layout, layoutBottom, layoutMap, layoutSheetHeader, progressBar, rvRegions,
          scrollView, tvOpenMap, tvTitleSheet, tvTitleToolbar, viewDivider, webViewMap);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view, for example a missing tvOpenMap, instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never holds a binding with null fields, which matches the
    // @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
