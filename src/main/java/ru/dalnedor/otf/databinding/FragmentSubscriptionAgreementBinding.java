/*
 * Binds the fragment_subscription_agreement layout, whose root is a ConstraintLayout. It exposes a
 * blur view, accept and cancel buttons, and a framework WebView. The inflate methods inflate the
 * layout and pass the root to bind. bind finds each view by id below the root and throws, naming
 * the first missing id, if any of the four is absent.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

public final class FragmentSubscriptionAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurViewOTF blurView;

  @NonNull
  public final ButtonOTF btnAccept;

  @NonNull
  public final ButtonOTF btnCancel;

  @NonNull
  public final WebView webView;

  private FragmentSubscriptionAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurViewOTF blurView, @NonNull ButtonOTF btnAccept, @NonNull ButtonOTF btnCancel,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent layout params and does not attach it anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets its layout params apply, while attaching stays
    // conditional below.
    View root = inflater.inflate(R.layout.fragment_subscription_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so after a break id names the failing view.
    missingId: {
      id = R.id.blur_view;
      BlurViewOTF blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      ButtonOTF btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      // The two buttons share a class, so only their distinct ids keep accept and cancel apart.
      ButtonOTF btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new FragmentSubscriptionAgreementBinding((ConstraintLayout) rootView, blurView,
          btnAccept, btnCancel, webView);
    }
    // The resource name gives a readable message, for example reporting a missing webView by name
    // instead of by its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
