/*
 * Shows and edits the shared basket from App.Companion.getBasket(), which this fragment reads and
 * mutates directly. setData renders it locally with no network call, while updateBasket sends the
 * basket to the server, merges the answer into the basket and then re-renders through
 * onBasketUpdated. User actions (swiping or recounting a line, tapping a suggestion, applying or
 * cancelling a promo code, picking a gift, switching the delivery tab) change the basket first and
 * then call one or both of these. onResume and pickup-point selection from RegionFragment run
 * refresh, and onNextClick gates the way to checkout on a pickup point and on suggested additions.
 */
package ru.dalnedor.otf.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.ExplanationActivity;
import ru.dalnedor.otf.MainActivity;
import ru.dalnedor.otf.OrderActivity;
import ru.dalnedor.otf.core.Basket;
import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.AdditionalProductsCategoryAdapter;
import ru.dalnedor.otf.core.adapter.BasketItemsAdapter;
import ru.dalnedor.otf.core.adapter.ProductDialogAdapter;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.AdditionalProduct;
import ru.dalnedor.otf.core.model.BasketItem;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.ProductType;
import ru.dalnedor.otf.core.model.response.BasketResponse;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.databinding.DialogAddProductsBinding;
import ru.dalnedor.otf.databinding.DialogGiftSelectBinding;
import ru.dalnedor.otf.databinding.DialogItemCountBinding;
import ru.dalnedor.otf.databinding.FragmentBasketBinding;
import ru.dalnedor.otf.databinding.FragmentBasketEmptyBinding;

/**
 * The basket tab: lines, cutlery, suggested additions, promo code and gifts, delivery type and
 * point, totals priced by updateBasket, and the way on to checkout.
 */
public class BasketFragment extends Fragment implements ListClickListener<BasketItem>, RegionFragment.DeliveryPointSelectionListener {

    /**
     * Set in onCreateView; the network callbacks check isAdded before touching it.
     */
    private FragmentBasketBinding binding;
    /**
     * Empty-basket view placed inside binding.layout; setData switches between it and the order
     * scroll view.
     */
    private FragmentBasketEmptyBinding emptyBinding;
    private BasketItemsAdapter basketItemsAdapter;
    private AdditionalProductsCategoryAdapter additionalProductsAdapter;
    /**
     * Kept so that a later server answer does not open a second gift dialog while this one is
     * showing.
     */
    private BottomSheetDialog giftDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attach false because the fragment manager adds the returned root itself.
        binding = FragmentBasketBinding.inflate(inflater, container, false);
        emptyBinding = FragmentBasketEmptyBinding.inflate(inflater, binding.layout, true);
        Basket basket = App.Companion.getBasket();
        binding.toolbar.setTitle("Корзина");

        // this is passed as the click listener, so tapping a line lands in onItemClick.
        basketItemsAdapter = new BasketItemsAdapter(basket.getListGoods(), basket.getListConstructorProducts(),
                basket.getListAdditionalGoods(), basket.getAccessories(), this,
                ParametersManager.isShowCountPersonsInBlankOrder(requireContext()));
        basketItemsAdapter.updateInstrumentsCount(basket.getInstrumentsCount());
        binding.rvProducts.setAdapter(basketItemsAdapter);
        // Swipes left or right remove a line; dragging is off, since drag directions are 0 and
        // onMove refuses every move.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            // the cutlery row and persistent (promo) lines cannot be swiped away
            @Override
            public int getSwipeDirs(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
                return vh.getItemViewType() == 1 ? 0 : super.getSwipeDirs(rv, vh);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder vh, int direction) {
                // The item is read before removeItem, since the position no longer points to it
                // afterwards; setItemCount with 0 then drops it from the basket and reprices.
                BasketItem item = basketItemsAdapter.getItemAt(vh.getAdapterPosition());
                basketItemsAdapter.removeItem(vh.getAdapterPosition());
                setItemCount(item, 0);
            }
        }).attachToRecyclerView(binding.rvProducts);

        // Each suggestion card is a third of the screen width, for example 360 on a screen 1080
        // pixels wide.
        int itemWidth = Utils.getScreenWidth(requireActivity()) / 3;
        // Tapping a suggestion adds one unit to the basket and asks the server to reprice; the
        // screen re-renders when the answer arrives.
        additionalProductsAdapter = new AdditionalProductsCategoryAdapter(basket.getSupplyAdditionalProductsList(), itemWidth, product -> {
            App.Companion.getBasket().addAdditionalProduct(product, 1);
            updateBasket();
        });
        binding.rvAdditionalProducts.setAdapter(additionalProductsAdapter);

        binding.tvApplyPromo.setOnClickListener(v -> onApplyPromoClick());
        binding.btnNext.setOnClickListener(v -> onNextClick());
        binding.layoutDeliveryPoint.setOnClickListener(v -> showPickupPoints());
        // Colors are applied before setDeliveryTypes, which may remove tabs from the segmented
        // group.
        setColors();
        setDeliveryTypes();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders on every resume, so basket changes made on other screens appear here.
        refresh();
    }

    private void refresh() {
        setData();
        // An empty basket is only rendered, never sent to the server.
        if (App.Companion.getBasket().getCountProducts() > 0) updateBasket();
    }

    private void setColors() {
        Context context = requireContext();
        binding.toolbar.setBackgroundColor(ColorManager.getPrimaryColor(context));
        binding.toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(context));
        binding.toolbar.setSubtitleTextColor(ColorManager.getPrimaryTextColor(context));
        binding.appBarLayout.setBackgroundColor(ColorManager.getPrimaryColor(context));
        binding.layout.setBackgroundColor(ColorManager.getBackgroundColor(context));
        binding.tvApplyPromo.setTextColor(ColorManager.getAccentColor(context));
        binding.segmentedGroupDelivery.setTintColor(ColorManager.getAccentColor(context), ColorManager.getBackgroundColor(context));
        binding.segmentedGroupDelivery.setUnCheckedTintColor(ColorManager.getBackgroundColor(context), ColorManager.getBackgroundTextColor(context));
        // Every label on both the content and the empty-state view uses the background text color.
        for (android.widget.TextView tv : new android.widget.TextView[]{binding.tvItemsCostText, binding.tvItemsCost,
                binding.tvDiscountSumTitle, binding.tvDiscountSum, binding.tvDeliveryCostText, binding.tvDeliveryCost,
                binding.tvTotalCostText, binding.tvTotalCost, binding.tvDeliveryPoint, binding.tvDeliveryPointSelected,
                binding.tvMessage, binding.tvCutleryReminder, emptyBinding.tvTitle, emptyBinding.tvSubtitle}) {
            tv.setTextColor(ColorManager.getBackgroundTextColor(context));
        }
    }

    /**
     * The delivery way is chosen here only when isShowDeliveryTypeInBasket; the configured mode
     * decides the tabs as on the catalog: 0 delivery and pickup, 1 delivery, 2 pickup, 3 all three.
     */
    private void setDeliveryTypes() {
        Context context = requireContext();
        binding.rbPickup.setText(LocalizationManager.getPickupString(context));
        binding.rbIndoors.setText(LocalizationManager.getIndoorsString(context));
        binding.tvDeliveryPoint.setText(LocalizationManager.getPickupPointString(context));
        if (!ParametersManager.isShowDeliveryTypeInBasket(context)) {
            binding.legacyDeliveryBackground.setVisibility(View.GONE);
            return;
        }
        int mode = ParametersManager.getDeliveryType(context);
        // Removes the tabs the mode does not allow: only mode 3 keeps indoors, mode 1 is left with
        // delivery alone and mode 2 with pickup alone.
        if (mode != 3) binding.segmentedGroupDelivery.removeView(binding.rbIndoors);
        if (mode == 1) binding.segmentedGroupDelivery.removeView(binding.rbPickup);
        if (mode == 2) binding.segmentedGroupDelivery.removeView(binding.rbDelivery);
        binding.segmentedGroupDelivery.updateBackground();
        DeliveryType type = App.Companion.getBasket().getDeliveryType();
        // Forces the stored type into the allowed tabs: mode 1 always DELIVERY, mode 2 always
        // PICKUP, mode 0 turns INDOORS into DELIVERY, mode 3 keeps the stored type.
        if (mode == 1) type = DeliveryType.DELIVERY;
        else if (mode == 2) type = DeliveryType.PICKUP;
        else if (mode == 0 && type == DeliveryType.INDOORS) type = DeliveryType.DELIVERY;
        // Written back so the basket and the checked tab agree before the first reprice.
        App.Companion.getBasket().setDeliveryType(type);
        (type == DeliveryType.DELIVERY ? binding.rbDelivery : type == DeliveryType.PICKUP ? binding.rbPickup : binding.rbIndoors).setChecked(true);
        // The listener is attached after the initial setChecked, so that first check neither opens
        // the pickup chooser nor reprices.
        binding.segmentedGroupDelivery.setOnCheckedChangeListener((group, id) -> {
            // INDOORS is the fallback when neither delivery nor pickup is checked.
            App.Companion.getBasket().setDeliveryType(binding.rbDelivery.isChecked() ? DeliveryType.DELIVERY :
                    binding.rbPickup.isChecked() ? DeliveryType.PICKUP : DeliveryType.INDOORS);
            // Pickup and indoors need a point; if none is stored, the chooser opens right away.
            if (App.Companion.getBasket().getDeliveryType() != DeliveryType.DELIVERY && App.Companion.getBasket().getPickupPoint() == null) {
                showPickupPoints();
            }
            updateBasket();
        });
    }

    private void showPickupPoints() {
        // The delivery type's ordinal goes to RegionFragment; its choice comes back through
        // onRegionSelected.
        RegionFragment regionFragment = RegionFragment.newInstance(App.Companion.getBasket().getDeliveryType().ordinal());
        regionFragment.setRegionSelectionListener(this);
        regionFragment.show(getParentFragmentManager(), regionFragment.getTag());
    }

    @Override
    public void onRegionSelected(String pointName) {
        // The dialog may answer after this fragment has left its activity, so refresh runs only
        // while it is added.
        if (isAdded()) refresh();
    }

    /**
     * Renders from what the basket already holds, with no network call.
     */
    private void setData() {
        Context context = requireContext();
        Basket basket = App.Companion.getBasket();
        boolean empty = basket.getCountProducts() == 0;
        emptyBinding.getRoot().setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.scrollOrder.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.btnNext.setVisibility(empty ? View.GONE : View.VISIBLE);
        // An empty basket shows only the empty view and leaves the adapters untouched.
        if (empty) {
            binding.toolbar.setSubtitle(null);
            emptyBinding.tvTitle.setText(LocalizationManager.getBasketEmptyTitle(context));
            emptyBinding.tvSubtitle.setText(LocalizationManager.getBasketEmptySubtitle(context));
            String imageUrl = ParametersManager.getBasketEmptyImageUrl(context);
            // The image is loaded only for a non-empty URL; otherwise the image view keeps
            // whatever it already shows.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(this).load(imageUrl).into(emptyBinding.ivEmptyBasket);
            }
            return;
        }

        basketItemsAdapter.updateData(basket.getListGoods(), basket.getListConstructorProducts(),
                basket.getListAdditionalGoods(), basket.getAccessories());
        basketItemsAdapter.updateInstrumentsCount(basket.getInstrumentsCount());
        binding.tvCutleryReminder.setVisibility(ParametersManager.isShowCountPersonsInBlankOrder(context) ? View.VISIBLE : View.GONE);
        additionalProductsAdapter.updateData(basket.getSupplyAdditionalProductsList());

        binding.layoutPromo.setVisibility(ParametersManager.isHidePromoCodeField(context) ? View.GONE : View.VISIBLE);
        // An applied code is shown locked in the field, and the button then offers cancelling
        // instead of applying.
        if (basket.isApplyPromoCode()) binding.editPromo.setText(basket.getPromoCode());
        binding.editPromo.setEnabled(!basket.isApplyPromoCode());
        binding.tvApplyPromo.setText(basket.isApplyPromoCode() ? "Отменить" : "Применить");

        boolean delivery = basket.getDeliveryType() == DeliveryType.DELIVERY;
        // The pickup-point row appears only for pickup or indoors, and only when the delivery
        // choice is made in the basket.
        binding.layoutDeliveryPoint.setVisibility(!delivery && ParametersManager.isShowDeliveryTypeInBasket(context) ? View.VISIBLE : View.GONE);
        binding.tvDeliveryPointSelected.setText(basket.getPickupPoint() != null ? basket.getPickupPoint().getName() :
                LocalizationManager.getPickupPointNotSelectedString(context));

        binding.tvItemsCost.setText(Utils.formatMoney(basket.getTotalItemsCost()));
        String discount = basket.getDiscountSum();
        // The discount row hides for a null or empty discount string.
        binding.layoutDiscountSum.setVisibility(discount != null && !discount.isEmpty() ? View.VISIBLE : View.GONE);
        binding.tvDiscountSum.setText(discount);
        String deliveryPrice = basket.getDeliveryPriceDescription();
        // Delivery cost shows only for delivery with a non-empty description.
        binding.layoutDeliveryCost.setVisibility(delivery && deliveryPrice != null && !deliveryPrice.isEmpty() ? View.VISIBLE : View.GONE);
        binding.tvDeliveryCost.setText(deliveryPrice);
        // For delivery the total is the basket's total price description; otherwise it is the
        // items cost formatted as money.
        binding.tvTotalCost.setText(delivery ? basket.getTotalPriceDescription() : Utils.formatMoney(basket.getTotalItemsCost()));
    }

    private void updateBasket() {
        // The overlay stays up until the answer or the failure arrives.
        binding.layoutLoadingOverlay.setVisibility(View.VISIBLE);
        App.Companion.getApi().updateBasket(App.Companion.getBasket().getBasketObject()).enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<BasketResponse> call, @NonNull Response<BasketResponse> response) {
                // Nothing is applied once the fragment is detached, not even the merge into the
                // basket.
                if (!isAdded()) return;
                binding.layoutLoadingOverlay.setVisibility(View.GONE);
                // Only an answer that Utils.checkResponseSuccess accepts is merged into the
                // basket, before onBasketUpdated re-renders from it.
                if (Utils.checkResponseSuccess(getActivity(), response)) {
                    App.Companion.getBasket().update(response.body());
                    onBasketUpdated(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasketResponse> call, @NonNull Throwable t) {
                // Logged before the isAdded check, so failures are printed even after detach.
                t.printStackTrace();
                if (!isAdded()) return;
                binding.layoutLoadingOverlay.setVisibility(View.GONE);
                MessageManager.showErrorDialog(getActivity(), t);
            }
        });
    }

    private void onBasketUpdated(BasketResponse response) {
        Basket basket = App.Companion.getBasket();
        // the server answers an empty promo code when it does not accept the one sent
        if (!basket.getPromoCode().isEmpty()) {
            boolean accepted = response.getPromoCode() != null && !response.getPromoCode().isEmpty();
            basket.setApplyPromoCode(accepted);
            if (!accepted) basket.setPromoCode("");
        }
        binding.tvMessage.setVisibility(response.isShowAlert() ? View.VISIBLE : View.GONE);
        binding.tvMessage.setText(response.getMessage());
        // The toolbar subtitle shows the bonuses count from each answer.
        binding.toolbar.setSubtitle(response.getBonusesCount());
        // Gifts to choose from open the dialog unless one is already showing, so repeated answers
        // do not stack dialogs.
        if (response.getSelectableGifts() != null && !response.getSelectableGifts().isEmpty()
                && (giftDialog == null || !giftDialog.isShowing())) {
            showGiftDialog(response.getSelectableGifts());
        }
        // Re-rendered after the promo fields are settled, so the field lock and button label match
        // the server's verdict.
        setData();
        // The badge is refreshed only when hosted by MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateBasketBadge();
        }
    }

    private void onApplyPromoClick() {
        Basket basket = App.Companion.getBasket();
        // The same button cancels an applied code.
        if (basket.isApplyPromoCode()) {
            resetPromoCode();
            return;
        }
        // Text is trimmed; a blank field sends nothing.
        String code = binding.editPromo.getText() == null ? "" : binding.editPromo.getText().toString().trim();
        if (code.isEmpty()) return;
        // The code is stored but not yet marked applied; onBasketUpdated sets the flag from the
        // server's answer.
        basket.setPromoCode(code);
        updateBasket();
    }

    private void resetPromoCode() {
        Basket basket = App.Companion.getBasket();
        basket.setPromoCode("");
        basket.setApplyPromoCode(false);
        // Bonus items are removed as well, then the basket is repriced without a code.
        basket.removeBonusItems();
        binding.editPromo.setText("");
        updateBasket();
    }

    private void showGiftDialog(List<ProductItem> gifts) {
        giftDialog = new BottomSheetDialog(requireContext());
        DialogGiftSelectBinding vb = DialogGiftSelectBinding.inflate(getLayoutInflater());
        giftDialog.setContentView(vb.getRoot());
        vb.layout.getBackground().mutate().setTint(ColorManager.getDialogBackgroundColor(requireContext()));
        List<BasketItem> items = new ArrayList<>();
        for (ProductItem gift : gifts) {
            // Each gift becomes a one-unit line priced from its own price.
            items.add(new BasketItem(gift, 1, Utils.formatMoney(gift.getPrice())));
        }
        // A one-element array because the click lambda cannot assign a local variable; it holds
        // the last gift tapped.
        BasketItem[] selected = {null};
        // The line adapter is reused with no other lists and no accessories; tapping a gift
        // records it and shows its name as the title.
        vb.rvProducts.setAdapter(new BasketItemsAdapter(items, new ArrayList<>(), new ArrayList<>(), null, item -> {
            selected[0] = item;
            vb.tvTitle.setText(item.getName());
        }, false));
        vb.ivHandler.setOnClickListener(v -> giftDialog.dismiss());
        vb.tvResetPromoCode.setOnClickListener(v -> {
            giftDialog.dismiss();
            // Cancelling the code from the dialog drops the offer and reprices.
            resetPromoCode();
        });
        vb.btnApply.setOnClickListener(v -> {
            // Apply does nothing until a gift has been tapped.
            if (selected[0] == null) return;
            giftDialog.dismiss();
            // The chosen gift joins the basket as an ordinary product with count 1, and the server
            // reprices.
            App.Companion.getBasket().addProduct(selected[0].getProductItem(), 1);
            updateBasket();
        });
        giftDialog.show();
    }

    /**
     * A line opens its count dialog; the cutlery row (null) sets the number of cutlery sets.
     * Persistent lines (gifts) keep their count.
     */
    @Override
    public void onItemClick(BasketItem item) {
        // For the cutlery row the short-circuit skips the persistence check; a line is locked if
        // either the line or its product is persistent.
        if (item != null && (item.isPersistent() || item.getProductItem().isPersistent())) return;
        Basket basket = App.Companion.getBasket();
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        DialogItemCountBinding vb = DialogItemCountBinding.inflate(getLayoutInflater());
        dialog.setContentView(vb.getRoot());
        vb.layout.getBackground().mutate().setTint(ColorManager.getDialogBackgroundColor(requireContext()));
        vb.tvName.setText(item != null ? item.getName() : "Приборы");
        vb.tvMods.setText(item != null ? item.getSelectedModifiersString() : "");
        vb.tvPrice.setText(item != null ? item.getTotalPrice() : "");
        // The picker starts at the current count, or at the cutlery count for the cutlery row.
        vb.numberPicker.setValue(item != null ? item.getCount() : basket.getInstrumentsCount());
        vb.ivArrow.setOnClickListener(v -> dialog.dismiss());
        vb.btnSave.setOnClickListener(v -> {
            dialog.dismiss();
            int count = vb.numberPicker.getValue();
            // A cutlery change is applied only locally: the basket and adapter are updated with no
            // reprice.
            if (item == null) {
                basket.setInstrumentsCount(count);
                basketItemsAdapter.updateInstrumentsCount(count);
            } else {
                setItemCount(item, count);
            }
        });
        dialog.show();
    }

    /**
     * A count of 0 removes the line.
     */
    private void setItemCount(BasketItem item, int count) {
        Basket basket = App.Companion.getBasket();
        int id = item.getProductItem().getId();
        // The product type picks which basket list the count applies to: additional products,
        // accessories, or regular goods for any other type.
        if (item.getProductItem().getProductType() == ProductType.ADDITIONAL_PRODUCT) {
            basket.setAdditionalProductCountByID(id, count);
        } else if (item.getProductItem().getProductType() == ProductType.ACCESSORY) {
            basket.setAccessoryCountByID(id, count);
        } else {
            basket.setProductCountByID(id, count);
        }
        // Render first so a removed line disappears at once; reprice only while products remain,
        // otherwise just refresh the badge.
        setData();
        if (basket.getCountProducts() > 0) updateBasket();
        else if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).updateBasketBadge();
    }

    private void onNextClick() {
        Context context = requireContext();
        Basket basket = App.Companion.getBasket();
        // Checkout is refused for pickup or indoors without a point.
        if (basket.getDeliveryType() != DeliveryType.DELIVERY && basket.getPickupPoint() == null) {
            MessageManager.showDialog(context, LocalizationManager.getPickupPointSelectionString(context));
            return;
        }
        if (ParametersManager.isShowDialogIfAdditionalProductNotAddingToBasket(context)) {
            List<AdditionalProduct> products = basket.getProductsForPopupDialog(context);
            // The dialog appears only when none of the suggested products is in the basket.
            // Example: with three suggestions and one of them added, allMatch is false and
            // checkout goes ahead.
            if (products != null && !products.isEmpty()
                    && products.stream().allMatch(p -> basket.getCountAdditionalProductItemsById(p.getId()) == 0)) {
                showAddProductsDialog(products);
                return;
            }
        }
        goToOrder();
    }

    private void showAddProductsDialog(List<AdditionalProduct> products) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        DialogAddProductsBinding vb = DialogAddProductsBinding.inflate(getLayoutInflater());
        dialog.setContentView(vb.getRoot());
        vb.layout.getBackground().mutate().setTint(ColorManager.getDialogBackgroundColor(requireContext()));
        vb.tvMessage.setText("Вы не добавили к заказу:");
        vb.rvDialogProducts.setAdapter(new ProductDialogAdapter(products));
        vb.tvWhy.setOnClickListener(v -> MessageManager.showDialog(requireContext(),
                "Эти позиции не входят в состав блюд и добавляются к заказу отдельно"));
        // Confirming continues to checkout without adding anything.
        vb.tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            goToOrder();
        });
        // Every dismissal, including the one from confirm, re-renders and reprices the basket
        // through refresh.
        dialog.setOnDismissListener(d -> refresh());
        dialog.show();
    }

    /**
     * The first order starts with the explanation of how ordering works.
     */
    private void goToOrder() {
        // No stored orders in Repository sends the user to ExplanationActivity instead of
        // OrderActivity.
        Intent intent = new Intent(getContext(), Repository.getOrders().isEmpty() ? ExplanationActivity.class : OrderActivity.class);
        // The delivery type goes as its ordinal under delivery_type.
        intent.putExtra("delivery_type", App.Companion.getBasket().getDeliveryType().ordinal());
        startActivity(intent);
    }
}
