/*
 * Shows one product's detail screen and adds it to the shared basket. The product arrives as a
 * JSON "product" intent extra. The user picks modifiers, grouped in a RecyclerView, and a
 * quantity. The buy and surprise buttons share one click handler, which gates the purchase behind
 * authorization, age, subscription and stop-list checks. The groups list is shared by setData,
 * onItemClick and buy, while ModGroupsAdapter holds the current selections and reports their price
 * and discounts to calculateProductPrice. A successful add ends in animateAddToBasketAndClose,
 * which finishes the activity when its slide animation ends; the surprise path reaches it through
 * SurpriseActivity's result.
 */
package ru.dalnedor.otf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.ModGroupsAdapter;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.ModGroupItem;
import ru.dalnedor.otf.core.model.ModItem;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.SimpleModItem;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.fragment.CatalogFragment;
import ru.dalnedor.otf.ui.common.BlurViewOTF;
import ru.dalnedor.otf.ui.subscription.SubscriptionActivity;

/**
 * Implements ListClickListener so that ModGroupsAdapter reports each modifier tap to onItemClick,
 * which may rebuild the group list and then refreshes the price on the buy button.
 */
public class ProductActivity extends LifecycleControlActivity implements ListClickListener<ModItem> {

    private ConstraintLayout layout;

    private ImageView ivPhoto, ivFoodEnergyInfo;

    private TextView tvName, tvWeight, tvDescription, tvAddedProduct;

    private EmojiTextView tvLabel;

    private RecyclerView rvMods;

    private ButtonOTF btnBuy, btnSurprise;

    private FloatingActionButton btnClose, fabBasket;

    private NumberPicker numberPicker;

    /**
     * Decoded from the intent in onCreate. Its selected-modifier list is replaced by buy with the
     * adapter's selection, and by the surprise path with a random one, before it is handed to the
     * basket.
     */
    private ProductItem productItem;

    /**
     * Blur panels; blurAddedToBasket is the banner that slides in after a successful add.
     */
    private BlurViewOTF layoutBlurLabel, layoutBlurWeight, layoutBlur, blurAddedToBasket;

    private ModGroupsAdapter modGroupsAdapter;

    /**
     * Each pair is a modifier group and its mods. The same list instance is given to
     * ModGroupsAdapter, so the in-place changes in onItemClick reach the adapter once it is
     * notified.
     */
    private List<Pair<ModGroupItem, List<ModItem>>> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        ivPhoto = findViewById(R.id.ivPhoto);
        ivFoodEnergyInfo = findViewById(R.id.ivFoodEnergyInfo);
        btnClose = findViewById(R.id.btnClose);
        layout = findViewById(R.id.layout);
        tvName = findViewById(R.id.tvName);
        tvDescription = findViewById(R.id.tvDescription);
        rvMods = findViewById(R.id.rvMods);
        btnBuy = findViewById(R.id.btnBuy);
        tvWeight = findViewById(R.id.tvWeight);
        tvLabel = findViewById(R.id.tvLabel);
        layoutBlurLabel = findViewById(R.id.layoutBlurLabel);
        layoutBlurWeight = findViewById(R.id.layoutBlurWeight);
        numberPicker = findViewById(R.id.numberPicker);
        fabBasket = findViewById(R.id.fabBasket);
        blurAddedToBasket = findViewById(R.id.blurAddedToBasket);
        tvAddedProduct = findViewById(R.id.tvAddedProduct);
        btnSurprise = findViewById(R.id.btnSurprise);
        layoutBlur = findViewById(R.id.layoutBlur);

        // All four blur views get the window's root view; only layoutBlur receives null as its
        // last argument.
        blurAddedToBasket.setup((ViewGroup) findViewById(android.R.id.content).getRootView(), 20f, 20f);

        layoutBlur.setup((ViewGroup) findViewById(android.R.id.content).getRootView(), 6f, null);

        layoutBlurLabel.setup((ViewGroup) findViewById(android.R.id.content).getRootView(), 20f, 20f);

        layoutBlurWeight.setup((ViewGroup) findViewById(android.R.id.content).getRootView(), 20f, 20f);

        rvMods.setLayoutManager(new LinearLayoutManager(this));
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator.
        // Turning off change animations lets a row rebind in place when a count or selection
        // changes, without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvMods.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        String json = getIntent().getStringExtra("product");
        // Gson returns null when the extra is missing, so the null check below also covers a
        // screen opened without a product.
        productItem = new Gson().fromJson(json, ProductItem.class);

        if (productItem == null) {
            // The return matters: everything after this point dereferences productItem.
            finish();
            return;
        }

        final LinearLayout layoutBuy = findViewById(R.id.layoutBuy);
        // Posted so that it runs after layout, when the buy bar's height is known. The bottom
        // padding lets the last modifier rows scroll clear of the bar.
        layoutBuy.post(() -> rvMods.setPadding(0, 0, 0, layoutBuy.getHeight()));

        // setColors lays the content out behind the system bars. Here the close and basket buttons
        // are pushed 30 px below the status bar, and the layout is padded by the navigation bar
        // height.
        ViewCompat.setOnApplyWindowInsetsListener(btnClose, (v, insets) -> {
            ((ConstraintLayout.LayoutParams) btnClose.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop() + 30;
            ((ConstraintLayout.LayoutParams) fabBasket.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop() + 30;
            layout.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
            return insets;
        });

        setColors();
        setData();

        //listeners
        btnClose.setOnClickListener(v -> finish());

        View.OnClickListener onBuyClick = v -> {
            // The checks run in this order: authorization, age alert, subscription, stop list.
            // Only the first one that applies is shown, and buying only happens when none apply.
            // The Surprise button goes through the same checks.
            if (ParametersManager.isAuthorizationEnabled(this) && !Settings.isAuthorized(this)) {
                showAuthorizationDialog();
            } else if (productItem.hasAgeRestriction() && Settings.isShowAgeRestrictionAlert(this)) {
                showAgeRestrictionDialog(v);
            } else if (ParametersManager.isSubscriptionModeEnabled(this)
                    && Settings.getSubscriptionDaysLeft(this) == 0 && Settings.isAuthorized(this)) {
                showSubscriptionDialog();
            } else if (Settings.getStopList(this).contains(String.valueOf(productItem.getId()))) {
                MessageManager.showStopListDialog(ProductActivity.this);
            } else if (v == btnSurprise) {
                onSurpriseButtonClick();
            } else {
                buy(true);
            }
        };
        btnBuy.setOnClickListener(onBuyClick);

        // A minimal count above 1 becomes both the picker's starting value and its floor. For
        // example, a minimal count of 3 means the picker starts at 3 and cannot go lower.
        if (productItem.getMinimalCount() > 1) {
            numberPicker.setValue(productItem.getMinimalCount());
            numberPicker.setMin(productItem.getMinimalCount());
        }
        numberPicker.setOnValueChangedListener((value, action) -> {
            // Recomputed on every quantity change, because calculateProductPrice multiplies the
            // discounted unit price by the picker value.
            btnBuy.setText("В корзину за " + Utils.formatMoney(calculateProductPrice()));
        });

        fabBasket.setOnClickListener(v -> {
            // The caller gets RESULT_OPEN_BASKET as the result code when the basket button is pressed.
            setResult(CatalogFragment.RESULT_OPEN_BASKET);
            finish();
        });

        btnSurprise.setOnClickListener(onBuyClick);

        // The nutrition icon is shown only when calories is a non-empty string; proteins, fats and
        // carbs are displayed as returned.
        if (productItem.getCalories() != null && !productItem.getCalories().isEmpty()) {
            ivFoodEnergyInfo.setVisibility(View.VISIBLE);

            final int[] iconLocation = new int[2];

            ivFoodEnergyInfo.setOnClickListener(v -> {
                // A new untitled dialog is built on each tap, inflated from the food_energy
                // layout.
                final Dialog dialog = new Dialog(ProductActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.food_energy);

                final TextView tvCalories = dialog.findViewById(R.id.tvCalories);
                final TextView tvCaloriesAmount = dialog.findViewById(R.id.tvCaloriesAmount);
                final TextView tvProteins = dialog.findViewById(R.id.tvProteins);
                final TextView tvProteinsAmount = dialog.findViewById(R.id.tvProteinsAmount);
                final TextView tvFats = dialog.findViewById(R.id.tvFats);
                final TextView tvFatsAmount = dialog.findViewById(R.id.tvFatsAmount);
                final TextView tvCarbs = dialog.findViewById(R.id.tvCarbs);
                final TextView tvCarbsAmount = dialog.findViewById(R.id.tvCarbsAmount);
                final TextView tvFoodEnergy = dialog.findViewById(R.id.tvFoodEnergy);

                Window window = dialog.getWindow();
                window.getAttributes();

                window.setGravity(Gravity.CENTER);
                // On a dark app background, the dialog uses the configured dialog background color
                // and all nine labels turn white; on a light background, the layout's own colors
                // stay.
                if (Utils.isColorDark(ColorManager.getBackgroundColor(ProductActivity.this))) {
                    window.setBackgroundDrawable(new ColorDrawable(ColorManager.getDialogBackgroundColor(ProductActivity.this)));

                    tvCalories.setTextColor(Color.WHITE);
                    tvCaloriesAmount.setTextColor(Color.WHITE);
                    tvProteins.setTextColor(Color.WHITE);
                    tvProteinsAmount.setTextColor(Color.WHITE);
                    tvFats.setTextColor(Color.WHITE);
                    tvFatsAmount.setTextColor(Color.WHITE);
                    tvCarbs.setTextColor(Color.WHITE);
                    tvCarbsAmount.setTextColor(Color.WHITE);
                    tvFoodEnergy.setTextColor(Color.WHITE);
                }

                ivFoodEnergyInfo.getLocationOnScreen(iconLocation);

                // Units are appended to the raw values: kcal for calories, grams for the other
                // three.
                tvCaloriesAmount.setText(productItem.getCalories() + " ккал");
                tvProteinsAmount.setText(productItem.getProteins() + " г");
                tvFatsAmount.setText(productItem.getFats() + " г");
                tvCarbsAmount.setText(productItem.getCarbs() + " г");
                dialog.show();
            });
        }
    }

    /**
     * Устанавливает цвета интерфейса приложения
     */
    private void setColors() {
        int primaryColor = ColorManager.getPrimaryColor(this);
        // Dark status-bar icons are requested only when the primary color is light, so the icons
        // stay readable against it.
        if (!Utils.isColorDark(primaryColor)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // These flags draw the content under the status and navigation bars, which is why the
        // insets listener in onCreate adds margins and padding.
        layout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        tvName.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        ivFoodEnergyInfo.setColorFilter(ColorManager.getAccentColor(this));

        findViewById(R.id.viewDivider).setBackgroundColor(ColorManager.getDividerColor());
        ((TextView) findViewById(R.id.tvInfoTitle)).setTextColor(ColorManager.getBackgroundSecondaryTextColor(ProductActivity.this));
    }

    /**
     * Заполнение данными блюда
     */
    private void setData() {
        // Glide shows the same placeholder while loading and when loading fails, and center-crops
        // the image.
        Glide.with(this).load(productItem.getImgUrl())
                .placeholder(R.drawable.ic_product_placeholder)
                .error(R.drawable.ic_product_placeholder)
                .centerCrop().into(ivPhoto);
        tvName.setText(productItem.getName());
        // The description is HTML markup and is rendered through Html.fromHtml.
        tvDescription.setText(Html.fromHtml(productItem.getDescription()));
        // The weight and property labels are hidden when their value is null or empty.
        if (productItem.getWeight() != null && !productItem.getWeight().isEmpty()) {
            tvWeight.setText(productItem.getWeight());
        } else tvWeight.setVisibility(View.GONE);

        if (productItem.getProperty() != null && !productItem.getProperty().isEmpty()) {
            tvLabel.setText(productItem.getProperty());
        } else tvLabel.setVisibility(View.GONE);

        // The groups are built in the product's group order.
        groups = new ArrayList<>();
        for (int groupId : productItem.getModGroups()) {
            List<ModItem> mods = Repository.getModsListByGroupId(groupId);
            for (ModItem item : mods) {
                // A max count of 0 becomes a cap of 99. Any count or selection left on the
                // returned items is cleared, so the screen starts with nothing chosen.
                if (item.getMaxCount() == 0) item.setMaxCount(99);
                if (item.getCount() > 0) item.setCount(0);
                if (item.isSelected()) item.setSelected(false);
            }
            // Groups with no mods are left out of the list.
            if (!mods.isEmpty()) groups.add(new Pair<>(Repository.getModGroupById(groupId), mods));
        }
        modGroupsAdapter = new ModGroupsAdapter(groups, this);
        rvMods.setAdapter(modGroupsAdapter);

        //update button text
        btnBuy.setText("В корзину за " + Utils.formatMoney(productItem.getPrice() * numberPicker.getValue()));

        // The surprise button appears only when its parameter is on and the product has at least
        // one modifier group.
        if (ParametersManager.isShowRandomModifiersButton(this) && productItem.getModGroups().size() > 0)
            btnSurprise.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(ModItem mod) {
        Log.e("dev", mod.getName());
        // Only mods with dependent groups change the structure. All groups after the first are
        // dropped; then the mod's dependent groups are appended, followed by the product's own
        // groups from index 1 on. For example, product groups [A, B, C] and a tapped mod depending
        // on [D] give [A, D, B, C]. Unlike setData, groups are added here even when their mod list
        // is empty. Items in the kept first group are not reset, so the tapped selection survives.
        if (!mod.getGroupsDependency().isEmpty()) {
            //удаляем группы кроме первой
            groups.subList(1, groups.size()).clear();
            modGroupsAdapter.notifyItemRangeRemoved(1, groups.size());
            //добавляем группы, зависящие только от модификатора
            for (int groupId : mod.getGroupsDependency()) {
                List<ModItem> mods = Repository.getModsListByGroupId(groupId);
                for (ModItem item : mods) {
                    if (item.getMaxCount() == 0) item.setMaxCount(99);
                    if (item.getCount() > 0) item.setCount(0);
                    if (item.isSelected()) item.setSelected(false);
                }
                groups.add(new Pair<>(Repository.getModGroupById(groupId), mods));
            }
            //добавляем оставшиеся группы, зависящие от текущего товара
            for (int groupId : productItem.getModGroups().subList(1, productItem.getModGroups().size())) {
                List<ModItem> mods = Repository.getModsListByGroupId(groupId);
                Log.d("dev", mods.toString());
                for (ModItem item : mods) {
                    if (item.getMaxCount() == 0) item.setMaxCount(99);
                    if (item.getCount() > 0) item.setCount(0);
                    if (item.isSelected()) item.setSelected(false);
                }
                groups.add(new Pair<>(Repository.getModGroupById(groupId), mods));
            }
            // The rows are replaced wholesale, so the whole adapter is refreshed.
            modGroupsAdapter.notifyDataSetChanged();
        }

        // The price is refreshed on every tap, whether or not the groups changed.
        btnBuy.setText("В корзину за " + Utils.formatMoney(calculateProductPrice()));
    }

    /**
     * @return текущую сумму заказа с учётом размера скидки и количества блюд
     */
    private float calculateProductPrice() {
        float price = modGroupsAdapter.getSelectedModsPrice() + productItem.getPrice();
        float percent = modGroupsAdapter.getDiscountPercent();
        float sum = modGroupsAdapter.getDiscountSum();

        if (percent > 0) {
            price = price - ((price / 100) * percent) - sum;
        } else {
            price = price - sum;
        }
        if (price < 0) price = 0;

        return price * numberPicker.getValue();
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. Only RESULT_OK plays the banner and closes the screen; on any other
     * result the screen stays open, although the product is already in the basket.
     */
    private final ActivityResultLauncher<Intent> surpriseAnimationCallback = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    animateAddToBasketAndClose();
                }
            });

    /**
     * сработай при нажатии кнопки Сюрприз
     * выбирает случайные модификаторы, добавляет блюдо в корзину, воспроизводит анимацию Сюрприз, закрывает экран
     */
    private void onSurpriseButtonClick() {
        productItem.getSelectedModifiers().clear();
        List<Integer> groupIds = productItem.getModGroups();
        Random random = new Random();

        int sweetCount = 0;

        for (int groupId : groupIds) {
            ModGroupItem group = Repository.getModGroupById(groupId);
            List<ModItem> mods = Repository.getModsListByGroupId(groupId);
            // Groups with no mods have nothing to draw from; setData leaves them out as well.
            if (mods.isEmpty()) continue;
            switch (group.getSelectionType()) {
                // Draws getMaxCountMod mods with replacement and merges repeats by id into a
                // count. For example, a max of 3 with draws X, Y, X gives X with count 2 and Y
                // with count 1. sweetCount adds every draw across all counter groups.
                case ModGroupsAdapter.COUNTER:
                    for (int j = 0; j < group.getMaxCountMod(); j++) {
                        SimpleModItem randomMod = new SimpleModItem(mods.get(random.nextInt(mods.size())));

                        boolean match = false;
                        for (SimpleModItem item : productItem.getSelectedModifiers()) {
                            if (item.getId() == randomMod.getId()) {
                                match = true;
                                item.setCount(item.getCount() + 1);
                            }
                        }

                        if (!match) {
                            randomMod.setCount(1);
                            productItem.getSelectedModifiers().add(randomMod);
                        }
                        sweetCount++;
                    }
                    break;
                // A radio group keeps the user's first selected mod in that group when there is
                // one; otherwise a random mod is chosen. Either way its count is set to 1.
                case ModGroupsAdapter.RADIOBUTTON:
                    List<SimpleModItem> itemsInGroup = modGroupsAdapter.getSelectedModsInGroup(group.getId());
                    SimpleModItem item;
                    if (itemsInGroup.size() == 0) {
                        item = new SimpleModItem(mods.get(random.nextInt(mods.size())));
                    } else {
                        item = itemsInGroup.get(0);
                    }
                    item.setCount(1);
                    productItem.getSelectedModifiers().add(item);
                    break;
            }
        }

        // The product goes into the basket before the animation screen starts, so the add does not
        // depend on how SurpriseActivity ends.
        App.Companion.getBasket().addProduct(productItem, numberPicker.getValue());

        final Intent intent = new Intent(ProductActivity.this, SurpriseActivity.class);
        // The number of counter draws is passed to SurpriseActivity as "sweet_count".
        intent.putExtra("sweet_count", sweetCount);
        surpriseAnimationCallback.launch(intent);
        // A 0, 0 transition removes the window animation when SurpriseActivity opens.
        ProductActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Валидация данных и добавление товара в корзину
     */
    private void buy(boolean showErrors) {
        if (showErrors) {
            for (Pair<ModGroupItem, List<ModItem>> pair : groups) {
                ModGroupItem group = pair.first;
                // A group with no max, no min that is not required has nothing to check.
                if (group.getMaxCountMod() < 1 && group.getMinCountMod() <= 0 && !group.isRequired())
                    continue;

                //calculate total count of group's mods
                int count = 0;
                // A group's total is the sum of its mods' counts, not the number of distinct mods.
                for (ModItem mod : pair.second) count += mod.getCount();
                if (count < 1 && group.isRequired() && group.getSelectionType() == ModGroupsAdapter.RADIOBUTTON) {
                    Toast.makeText(ProductActivity.this, getString(R.string.mod_count_min_radiobutton, group.getName()), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (count < 1 && group.isRequired()) {
                    Toast.makeText(ProductActivity.this, getString(R.string.mod_count_min, group.getName(), 1), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (count < group.getMinCountMod()) {
                    Toast.makeText(ProductActivity.this, getString(R.string.mod_count_min, group.getName(), group.getMinCountMod()), Toast.LENGTH_SHORT).show();
                    return;
                } else if (count > group.getMaxCountMod()) {
                    Toast.makeText(ProductActivity.this, getString(R.string.mod_count_max, group.getName(), group.getMaxCountMod()), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            List<SimpleModItem> mods = modGroupsAdapter.getSelectedMods();
            // The adapter's current selection replaces the product's modifier list, and the
            // quantity comes from the number picker.
            productItem.setSelectedModifiers(mods);
            App.Companion.getBasket().addProduct(productItem, numberPicker.getValue());
            animateAddToBasketAndClose();
        }
    }

    private void animateAddToBasketAndClose() {
        tvAddedProduct.setText(productItem.getName());

        //animate view to basket
        TranslateAnimation animation = new TranslateAnimation(0, 0, blurAddedToBasket.getMeasuredHeight() * -1, 50);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The banner becomes visible only as the slide starts, so it is never seen in its
                // resting place before the animation.
                blurAddedToBasket.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The screen closes only when the slide finishes, so the user sees the banner
                // first.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        blurAddedToBasket.startAnimation(animation);
    }

    private void showAgeRestrictionDialog(View button) {
        // The dialog theme follows the background's darkness, and the title and message are tinted
        // with the background text color.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, Utils.isColorDark(ColorManager.getBackgroundColor(this))
                ? R.style.DialogDark : R.style.DialogLight);
        SpannableString ss = new SpannableString(getString(R.string.age_restriction_title));
        ss.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ssMessage = new SpannableString(getString(R.string.age_restriction_message));
        ssMessage.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, ssMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ss);
        builder.setMessage(ssMessage);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(R.string.age_restriction_ok, (dialog, which) -> {
            // Confirming the age alert turns it off for later purchases, and the pressed button
            // then runs its remaining checks (subscription, stop list) before buying.
            Settings.setShowAgeRestrictionAlert(false, ProductActivity.this);
            // performClick re-enters the shared handler with the same button, so the flow
            // continues as a buy or a surprise.
            button.performClick();
        });
        AlertDialog dialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so the accent color is applied in
        // the show listener.
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(ProductActivity.this));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(ProductActivity.this));
        });

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // application is closed
        }
    }

    /**
     * OK opens SubscriptionActivity on top of this screen; the negative button just dismisses the
     * dialog. The product screen stays open either way.
     */
    private void showSubscriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, Utils.isColorDark(ColorManager.getBackgroundColor(this))
                ? R.style.DialogDark : R.style.DialogLight);
        SpannableString ssMsg = new SpannableString("Оформите подписку на услугу «Личный шеф-повар», чтобы совершать заказы в нашем приложени\n"
                + " Стоимость подписки 2000 ₽\nПодписка осуществляется на 30 дней и будет автоматически продлена по окончании срока действия"
                + "\nОтменить подписку в любое время можно в меню профиля");
        // Tinted with the background text color, as in the other dialogs.
        ssMsg.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, ssMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssMsg);
        builder.setNegativeButton("Позже", null);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            Intent intent = new Intent(ProductActivity.this, SubscriptionActivity.class);
            startActivity(intent);
        });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(ProductActivity.this));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(ProductActivity.this));
        });
        dialog.show();
    }

    /**
     * The positive button starts AuthActivity with NEW_TASK and CLEAR_TASK, which clears the
     * current task so that the login screen replaces this one and everything beneath it.
     */
    private void showAuthorizationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, Utils.isColorDark(ColorManager.getBackgroundColor(this))
                ? R.style.DialogDark : R.style.DialogLight);
        SpannableString ssMsg = new SpannableString(getString(R.string.to_registration_message_order));
        ssMsg.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, ssMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssMsg);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.go_to_registration, (dialog, which) -> {
            Intent goToAuthActivity = new Intent(ProductActivity.this, AuthActivity.class);
            goToAuthActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                    .FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(goToAuthActivity);
        });
        AlertDialog dialog = builder.create();
        // As in the other dialogs, the button colors are applied after the dialog is shown.
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(ProductActivity.this));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(ProductActivity.this));
        });
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // application is closed
        }
    }
}
