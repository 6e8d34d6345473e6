/*
 * Binds the views of the order-review layout to typed fields, with a ConstraintLayout as root.
 * Both inflate methods inflate the layout and then call bind. bind looks up nine child views by ID
 * in a fixed order and constructs the binding only if every one is found; otherwise it throws,
 * naming the first missing ID. The remaining field, layout, is the root itself, so the binding
 * exposes that one view under two names.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.vanniktech.emoji.EmojiTextView;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.EditTextOTF;
import ru.dalnedor.otf.core.component.ProgressButtonOTF;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

public final class ActivityOrderReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressButtonOTF btnDone;

  @NonNull
  public final ChipGroup chipGroupDislike;

  @NonNull
  public final EditTextOTF editTextCommentary;

  /**
   * Same object as the private rootView: bind casts the root rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final BlurViewOTF layoutBlurDone;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final RecyclerView rvStars;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDislikeTitle;

  @NonNull
  public final EmojiTextView tvTitle;

  private ActivityOrderReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressButtonOTF btnDone, @NonNull ChipGroup chipGroupDislike,
      @NonNull EditTextOTF editTextCommentary, @NonNull ConstraintLayout layout,
      @NonNull BlurViewOTF layoutBlurDone, @NonNull RecyclerView rvProducts,
      @NonNull RecyclerView rvStars, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvDislikeTitle, @NonNull EmojiTextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.chipGroupDislike = chipGroupDislike;
    this.editTextCommentary = editTextCommentary;
    this.layout = layout;
    this.layoutBlurDone = layoutBlurDone;
    this.rvProducts = rvProducts;
    this.rvStars = rvStars;
    this.scrollView = scrollView;
    this.tvDislikeTitle = tvDislikeTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must supply layout params when adding the
    // root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so the returned view is the layout root. The parent only shapes the
    // root's layout params, and the add below happens only on request.
    View root = inflater.inflate(R.layout.activity_order_review, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderReviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID and report it.
    int id;
    // Each break leaves the block with id set to the lookup that failed. If btnDone and
    // chipGroupDislike are found but editTextCommentary is not, the report names
    // editTextCommentary and the remaining six lookups never run.
    missingId: {
      id = R.id.btnDone;
      ProgressButtonOTF btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.chipGroupDislike;
      ChipGroup chipGroupDislike = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDislike == null) {
        break missingId;
      }

      id = R.id.editTextCommentary;
      EditTextOTF editTextCommentary = ViewBindings.findChildViewById(rootView, id);
      if (editTextCommentary == null) {
        break missingId;
      }

      // No lookup and no change to id here. The cast throws ClassCastException if bind is handed a
      // root that is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.layoutBlurDone;
      BlurViewOTF layoutBlurDone = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlurDone == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.rvStars;
      RecyclerView rvStars = ViewBindings.findChildViewById(rootView, id);
      if (rvStars == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvDislikeTitle;
      TextView tvDislikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDislikeTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The variable's type fixes the generic result, so a view with this ID that is not an
      // EmojiTextView throws ClassCastException instead of being reported missing.
      EmojiTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all nine lookups succeed.
      return new ActivityOrderReviewBinding((ConstraintLayout) rootView, btnDone, chipGroupDislike,
          editTextCommentary, layout, layoutBlurDone, rvProducts, rvStars, scrollView,
          tvDislikeTitle, tvTitle);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
