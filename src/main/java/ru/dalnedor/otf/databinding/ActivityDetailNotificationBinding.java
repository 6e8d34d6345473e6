/*
 * Binds the activity_detail_notification layout to typed fields: an app bar and toolbar, an image,
 * a background container, and date, message and title texts. inflate builds the tree and hands its
 * root to bind. bind looks up each child by id and returns an ActivityDetailNotificationBinding
 * only when all of them exist; otherwise it throws, naming the first missing id. The root must be
 * a RelativeLayout and is exposed through getRoot and as the public layout field.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.dalnedor.otf.R;

public final class ActivityDetailNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivPushImage;

  /**
   * The root itself, the same object as rootView, obtained by a cast in bind.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout notificationBackground;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPushDate;

  @NonNull
  public final TextView tvPushMessage;

  @NonNull
  public final TextView tvPushTitle;

  /**
   * Only bind constructs this. The three TextView parameters share a type, so their order must
   * match the call exactly, or the date, message and title views get crossed without any error.
   */
  private ActivityDetailNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView ivPushImage,
      @NonNull RelativeLayout layout, @NonNull LinearLayout notificationBackground,
      @NonNull Toolbar toolbar, @NonNull TextView tvPushDate, @NonNull TextView tvPushMessage,
      @NonNull TextView tvPushTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivPushImage = ivPushImage;
    this.layout = layout;
    this.notificationBackground = notificationBackground;
    this.toolbar = toolbar;
    this.tvPushDate = tvPushDate;
    this.tvPushMessage = tvPushMessage;
    this.tvPushTitle = tvPushTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches with addView. attachToParent true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_detail_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailNotificationBinding bind(@NonNull View rootView) {
    // Each step stores the id it looks up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById looks only below the root. Checks run in field order, so with
      // ivPushImage and tvPushTitle both missing, the message names ivPushImage.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ivPushImage;
      ImageView ivPushImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPushImage == null) {
        break missingId;
      }

      // This cast is not guarded by the labelled block. A root of another type throws
      // ClassCastException after appBarLayout and ivPushImage were already found.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.notificationBackground;
      LinearLayout notificationBackground = ViewBindings.findChildViewById(rootView, id);
      if (notificationBackground == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPushDate;
      TextView tvPushDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDate == null) {
        break missingId;
      }

      id = R.id.tvPushMessage;
      TextView tvPushMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPushMessage == null) {
        break missingId;
      }

      id = R.id.tvPushTitle;
      TextView tvPushTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushTitle == null) {
        break missingId;
      }

      // Arguments are positional, matching the constructor's parameter order. layout and rootView
      // are the same RelativeLayout.
      return new ActivityDetailNotificationBinding((RelativeLayout) rootView, appBarLayout,
          ivPushImage, layout, notificationBackground, toolbar, tvPushDate, tvPushMessage,
          tvPushTitle);
    }
    // Reached only through a break. id holds the last failed lookup, turned into a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
