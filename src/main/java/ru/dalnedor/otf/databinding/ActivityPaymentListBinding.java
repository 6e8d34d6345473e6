/*
 * Binds the payment-method list layout, rooted at a LinearLayout, to typed fields. inflate
 * produces the view tree and passes it to bind. bind looks up five child views by ID and throws
 * with the first missing one's resource name. The field layoutAddressList is not looked up but is
 * the root itself.
 */
package ru.dalnedor.otf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.dalnedor.otf.R;

public final class ActivityPaymentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCardType;

  /**
   * Same object as the private root: bind assigns the root, cast to LinearLayout, here.
   */
  @NonNull
  public final LinearLayout layoutAddressList;

  @NonNull
  public final LinearLayout newPaymentCard;

  @NonNull
  public final RecyclerView rvPaymentMethods;

  @NonNull
  public final View separateView;

  @NonNull
  public final TextView tvCardNumber;

  private ActivityPaymentListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCardType,
      @NonNull LinearLayout layoutAddressList, @NonNull LinearLayout newPaymentCard,
      @NonNull RecyclerView rvPaymentMethods, @NonNull View separateView,
      @NonNull TextView tvCardNumber) {
    this.rootView = rootView;
    this.ivCardType = ivCardType;
    this.layoutAddressList = layoutAddressList;
    this.newPaymentCard = newPaymentCard;
    this.rvPaymentMethods = rvPaymentMethods;
    this.separateView = separateView;
    this.tvCardNumber = tvCardNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the layout root is returned; a given parent only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_payment_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID and report it.
    int id;
    // A null lookup exits the block with id naming that view. If ivCardType is found but
    // newPaymentCard is not, the exception names newPaymentCard and the last three lookups are
    // skipped.
    missingId: {
      id = R.id.ivCardType;
      ImageView ivCardType = ViewBindings.findChildViewById(rootView, id);
      if (ivCardType == null) {
        break missingId;
      }

      // The cast needs no ID and leaves id untouched; a root of another class throws
      // ClassCastException.
      LinearLayout layoutAddressList = (LinearLayout) rootView;

      id = R.id.newPaymentCard;
      LinearLayout newPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentCard == null) {
        break missingId;
      }

      id = R.id.rvPaymentMethods;
      RecyclerView rvPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentMethods == null) {
        break missingId;
      }

      id = R.id.separateView;
      View separateView = ViewBindings.findChildViewById(rootView, id);
      if (separateView == null) {
        break missingId;
      }

      id = R.id.tvCardNumber;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      // Built only when all five lookups found a view.
      return new ActivityPaymentListBinding((LinearLayout) rootView, ivCardType, layoutAddressList,
          newPaymentCard, rvPaymentMethods, separateView, tvCardNumber);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
