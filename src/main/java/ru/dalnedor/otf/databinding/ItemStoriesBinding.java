/*
 * Binds the item_stories layout, whose root is a CircularRevealCardView holding one
 * AppCompatImageView. inflate builds the views, optionally adds the root to a parent, and passes
 * the root to bind. bind returns a holder for the card and image, or throws if the image id cannot
 * be found.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

import ru.dalnedor.otf.R;

public final class ItemStoriesBinding implements ViewBinding {
  @NonNull
  private final CircularRevealCardView rootView;

  /**
   * Refers to the root card itself, the same object getRoot returns.
   */
  @NonNull
  public final CircularRevealCardView cvStoryCard;

  @NonNull
  public final AppCompatImageView ivStory;

  private ItemStoriesBinding(@NonNull CircularRevealCardView rootView,
      @NonNull CircularRevealCardView cvStoryCard, @NonNull AppCompatImageView ivStory) {
    this.rootView = rootView;
    this.cvStoryCard = cvStoryCard;
    this.ivStory = ivStory;
  }

  @Override
  @NonNull
  public CircularRevealCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the one-argument inflate is used, parent is null and the view stays detached, with no
    // parent layout params.
    View root = inflater.inflate(R.layout.item_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoriesBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Cast before the lookup, so a root of another type throws ClassCastException here.
      CircularRevealCardView cvStoryCard = (CircularRevealCardView) rootView;

      id = R.id.ivStory;
      AppCompatImageView ivStory = ViewBindings.findChildViewById(rootView, id);
      if (ivStory == null) {
        break missingId;
      }

      return new ItemStoriesBinding((CircularRevealCardView) rootView, cvStoryCard, ivStory);
    }
    // Only ivStory can be missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
