/*
 * Binds the views of the activity_auth layout to typed fields so an activity can reach them
 * without its own findViewById calls. Both inflate overloads build the view tree and hand its root
 * to bind. bind looks up each required child by id, then either builds an ActivityAuthBinding
 * holding every view or throws, naming the first one that is absent. The root must be a
 * FrameLayout, and it is held twice: as the private rootView returned by getRoot and as the public
 * layout field.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.MaskedEditTextOTF;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaskedEditTextOTF editText;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSkipAuth;

  @NonNull
  public final TextView tvWarning;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityAuthBinding(@NonNull FrameLayout rootView, @NonNull MaskedEditTextOTF editText,
      @NonNull ImageView ivEmoji, @NonNull FrameLayout layout, @NonNull TextView tvBack,
      @NonNull TextView tvHint, @NonNull TextView tvNext, @NonNull TextView tvSkipAuth,
      @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.editText = editText;
    this.ivEmoji = ivEmoji;
    this.layout = layout;
    this.tvBack = tvBack;
    this.tvHint = tvHint;
    this.tvNext = tvNext;
    this.tvSkipAuth = tvSkipAuth;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached anywhere, and no container supplies layout
    // params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When parent is given it still shapes the root's layout params,
    // and attaching is left to addView below. If attachToParent is true, parent must be non-null,
    // or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Each step stores the id it looks up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.editText;
      // findChildViewById searches only below the root, not the root itself. The checks run in
      // field order, so if editText and tvWarning are both missing, only editText is reported.
      MaskedEditTextOTF editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ivEmoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      // Cast without any id lookup. A root that is not a FrameLayout throws ClassCastException
      // here rather than the labelled exception.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvSkipAuth;
      TextView tvSkipAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipAuth == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      return new ActivityAuthBinding((FrameLayout) rootView, editText, ivEmoji, layout, tvBack,
          tvHint, tvNext, tvSkipAuth, tvWarning);
    }
    // Reached only through a break. getResourceName turns the last stored id into a name such as
    // package:id/tvBack for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
