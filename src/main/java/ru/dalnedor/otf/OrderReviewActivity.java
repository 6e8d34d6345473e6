/*
 * Reads one order from the intent, shows its products and a star picker, and posts the user's
 * review. Each star tap in ReviewStarsAdapter calls onRatingChanged, which shows or hides the
 * dislike chips and enables Done. sendReview then reads the rating back from the adapter and the
 * checked chips from the view, and builds a ReviewRequest from them. The binding must exist before
 * setColors and onRatingChanged(0) run, because both use it. The Done button's loading flag blocks
 * a second send while a request is pending.
 */
package ru.dalnedor.otf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.OrdersProductsAdapter;
import ru.dalnedor.otf.core.adapter.ReviewStarsAdapter;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.request.ReviewRequest;
import ru.dalnedor.otf.core.model.response.CommonResult;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.databinding.ActivityOrderReviewBinding;
import ru.dalnedor.otf.utils.ActivityExtKt;

/**
 * Rates the order passed as JSON in PARAM_ORDER: stars, what was disliked (below five stars),
 * a comment, sent with saveReview. A sent review returns RESULT_OK.
 */
public class OrderReviewActivity extends AppCompatActivity {

    /**
     * Extra key. The value must be an OrderInfo serialised by Gson, as
     * OrdersActivity.onRateOrderClick does.
     */
    public static final String PARAM_ORDER = "order";

    private ActivityOrderReviewBinding vb;
    private ReviewStarsAdapter starsAdapter;
    private OrderInfo order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson returns null both for a missing extra and for the JSON text "null", so the check
        // below covers both.
        order = new Gson().fromJson(getIntent().getStringExtra(PARAM_ORDER), OrderInfo.class);
        // A deep link to an order that is not loaded carries "null": there is nothing to rate.
        if (order == null) {
            finish();
            return;
        }
        vb = ActivityOrderReviewBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setColors reads both the order name and the binding, so it can only run after both are
        // set.
        setColors();

        // The adapter reports every rating change here, so the dislike block and the button always
        // follow the current stars.
        starsAdapter = new ReviewStarsAdapter(this::onRatingChanged);
        vb.rvStars.setAdapter(starsAdapter);
        vb.rvProducts.setAdapter(new OrdersProductsAdapter(order.getProductsList(), order.getAdditionalProducts()));
        // Starts as if no star is chosen: the chips are hidden and Done is disabled until the
        // first tap.
        onRatingChanged(0);

        vb.layoutBlurDone.setup(vb.layout, 6f, null);
        vb.btnDone.setOnClickListener(v -> sendReview());
    }

    private void setColors() {
        ActivityExtKt.setStatusBarColor(this, ColorManager.getPrimaryColor(this));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorManager.getPrimaryColor(this)));
        // A null name gives the title "Заказ". Otherwise a space goes before the name, so the name
        // "125" gives "Заказ 125".
        String name = order.getName() == null ? "" : " " + order.getName();
        ActivityExtKt.setActionBarTitleColor(this, ColorManager.getPrimaryTextColor(this), "Заказ" + name);
        vb.layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        vb.tvTitle.setTextColor(ColorManager.getBackgroundTextColor(this));
        vb.tvDislikeTitle.setTextColor(ColorManager.getBackgroundTextColor(this));
    }

    /** Dislikes are asked only below five stars; a review needs at least one star. */
    private void onRatingChanged(int rating) {
        // For example, 3 stars shows the chips, while 5 stars or 0 stars hides them. Done is
        // enabled for any rating from 1 up.
        int dislikeVisibility = rating > 0 && rating < 5 ? View.VISIBLE : View.GONE;
        vb.tvDislikeTitle.setVisibility(dislikeVisibility);
        vb.chipGroupDislike.setVisibility(dislikeVisibility);
        vb.btnDone.setEnabled(rating > 0);
    }

    /**
     * Chips checked earlier are dropped once the rating rises to five, because the group is then
     * hidden. Every child of the group is cast to Chip.
     */
    private List<String> getDislikedList() {
        List<String> disliked = new ArrayList<>();
        if (vb.chipGroupDislike.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < vb.chipGroupDislike.getChildCount(); i++) {
                Chip chip = (Chip) vb.chipGroupDislike.getChildAt(i);
                if (chip.isChecked()) {
                    disliked.add(chip.getText().toString());
                }
            }
        }
        return disliked;
    }

    private void sendReview() {
        // Rejects a send with no stars and a repeat tap while the first request is still running.
        if (starsAdapter.getRating() == 0 || vb.btnDone.isLoading()) {
            return;
        }
        ReviewRequest request = new ReviewRequest();
        request.setOrderID(order.getId());
        request.setRating(starsAdapter.getRating());
        request.setDislikedList(getDislikedList());
        // The comment is trimmed, so a comment of only spaces is sent as an empty string.
        request.setCommentary(vb.editTextCommentary.getText().toString().trim());

        // Both callbacks clear the loading flag, so the button works again after any outcome.
        vb.btnDone.setLoading(true);
        App.Companion.getApi().saveReview(request).enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(@NonNull Call<CommonResult> call, @NonNull Response<CommonResult> response) {
                vb.btnDone.setLoading(false);
                // Only a successful reply sets RESULT_OK, which tells OrdersActivity to reload its
                // list.
                if (Utils.checkResponseSuccess(OrderReviewActivity.this, response)) {
                    setResult(RESULT_OK);
                    MessageManager.showDialog(OrderReviewActivity.this, "Спасибо за отзыв!", true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResult> call, @NonNull Throwable t) {
                vb.btnDone.setLoading(false);
                // A network failure leaves the result unset, so the caller does not reload.
                MessageManager.showErrorDialog(OrderReviewActivity.this, t);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
