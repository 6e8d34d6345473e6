/*
 * Drives the checkout screen: it fills the order form from stored settings and the shared basket,
 * lets the user choose the address, time, payment method, saved card and bonus amount, and sends
 * the order to the server. onCreate binds the views, reads the delivery type, applies colors and
 * stored data, and builds the payment and address lists. The Done button runs verifyData, then the
 * optional work-time and payment-warning dialogs, and finally performOrder. The basket held by
 * App.Companion is shared state: address picks and time picks write to it and call updateBasket,
 * and the server's reply redraws the prices through updateOrderPrice. Results from the address,
 * card and payment screens come back through the three ActivityResultLaunchers, which are
 * registered as fields so they exist before the activity starts.
 */
package ru.dalnedor.otf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.AddressesSelectableAdapter;
import ru.dalnedor.otf.core.adapter.PaymentMethodsAdapter;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.DateTimePickerDialog;
import ru.dalnedor.otf.core.component.EditTextOTF;
import ru.dalnedor.otf.core.component.MaskedEditTextOTF;
import ru.dalnedor.otf.core.component.SwitchOTF;
import ru.dalnedor.otf.core.listener.DateTimePickerListener;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.BasketItem;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.model.PaymentMethod;
import ru.dalnedor.otf.core.model.request.SetDeliveryAddressRequest;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.model.response.BasketResponse;
import ru.dalnedor.otf.core.model.response.BonusResponse;
import ru.dalnedor.otf.core.model.response.CommonResult;
import ru.dalnedor.otf.core.model.response.CreateOrderResult;
import ru.dalnedor.otf.core.model.response.MsgDeliveryOverloaded;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.core.settings.WorkTimeManager;
import ru.dalnedor.otf.data.model.request.PerformOrderRequest;
import ru.dalnedor.otf.data.model.request.PreviewNotifyRequest;
import ru.dalnedor.otf.ui.common.BlurViewOTF;
import ru.dalnedor.otf.utils.RandomStringGenerator;
import ru.dalnedor.otf.utils.StringExtKt;

/**
 * Also acts as the click listener for address rows (onItemClick opens a row for editing) and as
 * the date/time picker's callback (onDateTimeSelected).
 */
public class OrderActivity extends LifecycleControlActivity implements ListClickListener<Address>, DateTimePickerListener {
    private final String TAG = "OTF_OrderActivity";

    private MaterialCardView cvPaymentType;

    private Toolbar toolbar;
    private ConstraintLayout layout, layoutBonuses, layoutDeliveryCost;
    private LinearLayout layoutScrollableContent, layoutAddressList, layoutDestination, layoutGift, layoutTime;
    private RecyclerView rvAddresses, rvPaymentMethods;
    private TextView tvDeliveryAddress, tvCost, tvDeliveryCost, tvTimeType, tvTime, tvBalanceCount, tvBonusesUse, tvAddAddress;
    private EditTextOTF editName, editComment, editDestinationName, editGiftMessage;
    private MaskedEditTextOTF editPhone, editDestinationPhone;
    private ButtonOTF btnDone;
    private BlurViewOTF layoutBlur;
    private SeekBar seekBarBonuses;
    private ImageView ivBalanceInfo;
    private SwitchOTF switchGift, switchOrderWithoutConfirmationEnabled;

    private AddressesSelectableAdapter addressesSelectableAdapter;
    private PaymentMethodsAdapter paymentMethodsAdapter;

    /**
     * Starts as CASH but is replaced by the adapter's selection in updatePaymentMethods and on
     * every tap in the payment list; the Done flow, the button text and the order request all read
     * it.
     */
    private PaymentMethod paymentMethod = PaymentMethod.CASH;
    /**
     * Bonus points to spend, mirrored from the slider's progress and subtracted from the total in
     * updateOrderPrice.
     */
    private int bonusesToPay;
    /**
     * Cap taken from the allowed bonus percent of the order total, set in setData; the slider
     * maximum is the smaller of this and the user's balance.
     */
    private int maxBonusToUse;
    /**
     * Comes from the launching intent, may be overridden by the server parameter in onCreate, and
     * is sent as its ordinal in the order request.
     */
    private DeliveryType deliveryType = DeliveryType.DELIVERY;
    private TextView tvBalance;
    private ProgressBar progressBar;
    private TextView tvWarningText;
    private FrameLayout flPreloader;
    private LinearLayout cardBackground;
    private TextView tvPaymentTitle;
    private TextView tvPaymentCard;
    private SwitchOTF switchSaveCard;


    /**
     * Opened after an order paid online is created; only a RESULT_OK return leads to the done
     * screen, and any other result leaves the user on this form.
     */
    private final ActivityResultLauncher<Intent> paymentCallback =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    startActivity(new Intent(this, OrderDoneActivity.class));
                }
            });

    /**
     * Returns from the address editor; on success the list is rebuilt from local settings first,
     * then the same stored list is sent to the server.
     */
    private final ActivityResultLauncher<Intent> editAddressCallback =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    setAddressList();
                    uploadAddressList();
                }
            });
    /**
     * Returns from the card chooser. With saving enabled, the save switch is shown and checked
     * only when no saved card is selected, so a new card can be stored; with saving disabled it
     * stays hidden and its checked state follows whether a card is set.
     */
    private final ActivityResultLauncher<Intent> editPaymentCardCallback =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {

                    // Null means paying with a new card in the app, shown by the card_in_app text;
                    // the Done handler compares the shown text against that string to decide on
                    // the confirmation dialog.
                    var card = Repository.getSelectedCard();
                    if (card != null) {
                        tvPaymentCard.setText(card.getTitle());
                    } else {
                        tvPaymentCard.setText(getString(R.string.card_in_app));
                    }

                    if (ParametersManager.isSaveCardEnabled(this)) {
                        switchSaveCard.setVisibility(card == null ? View.VISIBLE : View.INVISIBLE);
                        switchSaveCard.setChecked(card == null);
                    } else {
                        switchSaveCard.setVisibility(View.INVISIBLE);
                        switchSaveCard.setChecked(card != null);
                    }
                }
            });

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // All view lookups come first because every later step in onCreate writes to these fields.
        cvPaymentType = findViewById(R.id.cvPaymentType);
        toolbar = findViewById(R.id.toolbar);
        rvAddresses = findViewById(R.id.rvAddresses);
        btnDone = findViewById(R.id.btnDone);
        layoutTime = findViewById(R.id.layoutTime);
        tvTime = findViewById(R.id.tvTime);
        tvDeliveryAddress = findViewById(R.id.tvDeliveryAddress);
        tvCost = findViewById(R.id.tvCost);
        tvDeliveryCost = findViewById(R.id.tvDeliveryCost);
        tvTimeType = findViewById(R.id.tvTimeType);
        editName = findViewById(R.id.editName);
        editPhone = findViewById(R.id.editPhone);
        editComment = findViewById(R.id.editComment);
        layoutAddressList = findViewById(R.id.layoutAddressList);
        layoutDeliveryCost = findViewById(R.id.layoutDeliveryCost);
        tvBalanceCount = findViewById(R.id.tvBalanceCount);
        layoutBonuses = findViewById(R.id.layoutBonuses);
        seekBarBonuses = findViewById(R.id.seekBarBonuses);
        tvBonusesUse = findViewById(R.id.tvBonusesUse);
        ivBalanceInfo = findViewById(R.id.ivBalanceInfo);
        switchGift = findViewById(R.id.switchGift);
        layout = findViewById(R.id.layout);
        layoutDestination = findViewById(R.id.layoutDestination);
        editDestinationName = findViewById(R.id.editDestinationName);
        editDestinationPhone = findViewById(R.id.editDestinationPhone);
        editGiftMessage = findViewById(R.id.editGiftMessage);
        layoutGift = findViewById(R.id.layoutGift);
        tvAddAddress = findViewById(R.id.tvAddAddress);
        tvBalance = findViewById(R.id.tvBalance);
        switchOrderWithoutConfirmationEnabled = findViewById(R.id.switchOrderWithoutConfirmationEnabled);
        tvPaymentTitle = findViewById(R.id.tvPaymentTitle);
        rvPaymentMethods = findViewById(R.id.rvPaymentMethods);
        layoutScrollableContent = findViewById(R.id.layoutScrollableContent);
        layoutBlur = findViewById(R.id.layoutBlur);
        tvWarningText = findViewById(R.id.tvWarningText);
        progressBar = findViewById(R.id.pbBonusProgressBar);
        flPreloader = findViewById(R.id.flPreloader);
        switchSaveCard = findViewById(R.id.switchSaveCard);
        tvPaymentCard = findViewById(R.id.tvPaymentCard);
        cardBackground = findViewById(R.id.cardBackground);

        // Starts the bonus request early; with bonuses enabled setData requests it again, and
        // whichever reply arrives last sets the slider limit.
        getUserBonus();
        // Larger text is applied only to the time row, and only when the increase-font parameter
        // is on.
        if (ParametersManager.isIncreaseFont(this)) {
            tvTimeType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        switchOrderWithoutConfirmationEnabled.setText(LocalizationManager.getStringSwitcherText(this));
        setSupportActionBar(toolbar);
        // setSupportActionBar has to run before this line, or getSupportActionBar would return
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvAddresses.setLayoutManager(new LinearLayoutManager(this));

        // The extra holds an enum ordinal and defaults to 0, the first DeliveryType constant; an
        // ordinal outside the enum would throw ArrayIndexOutOfBoundsException.
        deliveryType = DeliveryType.values()[getIntent().getIntExtra("delivery_type", 0)];
        // Prices are first drawn with the intent's delivery type and zero bonuses; the override
        // below and later calls redraw them.
        updateOrderPrice();
        // Posted so the blur bar has been measured; bottom padding equal to its height keeps the
        // last form rows from ending up under it.
        layoutBlur.post(() -> layoutScrollableContent.setPadding(0, 0, 0, layoutBlur.getHeight()));
        layoutBlur.setup((ViewGroup) findViewById(Window.ID_ANDROID_CONTENT).getRootView(), 6f, null);

        // A server parameter of 1 forces delivery and 2 forces pickup whatever the intent said;
        // any other value keeps the intent's choice.
        if (ParametersManager.getDeliveryType(this) == 1) {
            deliveryType = DeliveryType.DELIVERY;
        } else if (ParametersManager.getDeliveryType(this) == 2) {
            deliveryType = DeliveryType.PICKUP;
        }

        // Runs before setData and updateDeliveryType, which read the final deliveryType for the
        // bonus cap, the layout and the address list.
        setColors();
        setData();

        // Delivery titles use the basket's full-total description; pickup formats only the items
        // cost, since no delivery is charged.
        String title = deliveryType == DeliveryType.DELIVERY ?
                "Итого: " + App.Companion.getBasket().getTotalPriceDescription() :
                "Итого: " + Utils.formatMoney(App.Companion.getBasket().getTotalItemsCost());

        getSupportActionBar().setTitle(title);

        // The list is built here and again at the end of updateDeliveryType; each build resets
        // paymentMethod to the adapter's selection.
        updatePaymentMethods();
        updateDeliveryType();

        // The picker reports the chosen text back through onDateTimeSelected.
        layoutTime.setOnClickListener(view -> {
            new DateTimePickerDialog(this, this, deliveryType).show();
        });

        // Order of steps: form validation, then the overload-message path, then the work-time
        // check, then the payment warning or saved-card confirmation, and finally performOrder.
        btnDone.setOnClickListener(view -> {

            Log.d("dev", String.valueOf(switchOrderWithoutConfirmationEnabled.isChecked()));
            if (!verifyData()) {
                return;
            }

            // With the overload message enabled the click only fetches and shows that message; no
            // order is sent from this branch.
            if (ParametersManager.isMsgDeliveryOverload(this)) {
                loadMessage(LocalizationManager.phoneToRaw(editPhone.getText().toString()));
            } else

                // Создание заказа

                if (WorkTimeManager.isWorkTimeEnabled(this)) {

                    // Takes the first H:MM part of the chosen time text, e.g. a text ending in
                    // 15:42 gives "15:42". With no colon, as for a date-only choice, the current
                    // time is used instead, built without zero padding, so 9:05 becomes "9:5".
                    String time = tvTime.getText().toString();
                    if (time.contains(":")) {
                        Pattern pattern = Pattern.compile("\\d+:\\d+");
                        Matcher matcher = pattern.matcher(time);
                        if (matcher.find()) {
                            time = matcher.group(0);
                        }
                    } else {
                        // Uses the device's current hour and minute in the default locale.
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    }
                    Calendar calendar = GregorianCalendar.getInstance();
                    Date dTime = new Date();
                    calendar.setTime(dTime);

                    // Outside working hours the work-time message is shown; OK still lets the
                    // order go ahead, through the payment warning when it is enabled, while Cancel
                    // only closes the dialog. This branch goes to performOrder without the
                    // saved-card confirmation.
                    if (!Utils.checkTimeRange(WorkTimeManager.getWorkTimeFrom(this), WorkTimeManager.getWorkTimeTo(this), time)) {

                        // Light dialog theme on a light background and dark theme on a dark one;
                        // the span recolors the whole message to the background text color.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, !Utils.isColorDark(ColorManager.getBackgroundColor(this)) ? R.style.DialogLight : R.style.DialogDark);
                        SpannableString messageText = new SpannableString(WorkTimeManager.getWorkTimeMessage(this));
                        messageText.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setMessage(messageText);
                        // Not cancelable, so the dialog closes only through OK or Cancel.
                        builder.setCancelable(false);
                        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            // The payment warning is nested inside the work-time dialog's OK, so
                            // both confirmations are needed before the order goes out.
                            if (ParametersManager.isShowPaymentWarning(this)) {
                                AlertDialog.Builder builderPayment = new AlertDialog.Builder(this, Utils.isColorDark(ColorManager.getBackgroundColor(this)) ? R.style.DialogDark : R.style.DialogLight);
                                SpannableString messageTextPayment = new SpannableString(getString(R.string.payment_warning_dialog));
                                messageTextPayment.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, messageTextPayment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builderPayment.setMessage(messageTextPayment);
                                builderPayment.setCancelable(false);
                                builderPayment.setNegativeButton(R.string.cancel, (dialog1, which1) -> dialog1.dismiss());
                                builderPayment.setPositiveButton(R.string.ok, (dialog1, which1) -> {
                                    dialog1.dismiss();
                                    performOrder();
                                });
                                AlertDialog dialogPayment = builderPayment.create();
                                dialogPayment.setOnShowListener(dialog1 -> {
                                    ((TextView) dialogPayment.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                    dialogPayment.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(this));
                                    dialogPayment.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(this));
                                });
                                // show can throw BadTokenException once the activity window is
                                // gone; the dialog is then simply not shown.
                                try {
                                    dialogPayment.show();
                                } catch (WindowManager.BadTokenException ignored) {
                                }
                            } else {
                                performOrder();
                            }
                        });
                        // Centering and tinting run in the show listener because the message view
                        // and the buttons of an AlertDialog exist only once it is shown.
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(dialog1 -> {
                            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(this));
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(this));
                        });
                        try {
                            dialog.show();
                        } catch (WindowManager.BadTokenException ignored) {
                        }
                    } else {

                        // Inside working hours: the payment warning comes first when enabled, and
                        // its OK goes straight to performOrder.
                        if (ParametersManager.isShowPaymentWarning(this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, !Utils.isColorDark(ColorManager.getBackgroundColor(this)) ? R.style.DialogLight : R.style.DialogDark);
                            SpannableString messageText = new SpannableString(getString(R.string.payment_warning_dialog));
                            messageText.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setMessage(messageText);
                            builder.setCancelable(false);
                            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                performOrder();
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setOnShowListener(dialog1 -> {
                                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(this));
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(this));
                            });
                            try {
                                dialog.show();
                            } catch (WindowManager.BadTokenException ignored) {
                            }
                        } else if ((paymentMethod == PaymentMethod.ONLINE_SBERBANK || paymentMethod == PaymentMethod.ONLINE_YANDEX) && !tvPaymentCard.getText().equals(getString(R.string.card_in_app))) {
                            // Reached for either online method while the card text is not
                            // card_in_app, i.e. a saved card is chosen; the user confirms the
                            // payment before the order is sent.
                            showConfirmDialog();
                        } else {
                            performOrder();
                        }
                    }
                } else {
                    // Work-time check disabled: the same choice as inside working hours between
                    // the payment warning, the saved-card confirmation and a direct order.
                    if (ParametersManager.isShowPaymentWarning(this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, !Utils.isColorDark(ColorManager.getBackgroundColor(this)) ? R.style.DialogLight : R.style.DialogDark);
                        SpannableString messageText = new SpannableString(getString(R.string.payment_warning_dialog));
                        messageText.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(this)), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setMessage(messageText);
                        builder.setCancelable(false);
                        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            performOrder();
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(dialog1 -> {
                            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(this));
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(this));
                        });
                        try {
                            dialog.show();
                        } catch (WindowManager.BadTokenException ignored) {
                        }
                    } else {
                        if ((paymentMethod == PaymentMethod.ONLINE_SBERBANK || paymentMethod == PaymentMethod.ONLINE_YANDEX) && !tvPaymentCard.getText().equals(getString(R.string.card_in_app))) {
                            showConfirmDialog();
                        } else {
                            performOrder();
                        }
                    }
                }

        });

        seekBarBonuses.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change updates the bonus amount, the label next to the slider and
                // the price on the button.
                bonusesToPay = progress;
                tvBonusesUse.setText(progress + " Б");
                updateOrderPrice();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The balance count and the info icon both open the bonus list.
        View.OnClickListener openBonusesList = view -> startActivity(new Intent(this, BonusesActivity.class));
        tvBalanceCount.setOnClickListener(openBonusesList);
        ivBalanceInfo.setOnClickListener(openBonusesList);

        // Recipient fields are shown only while the gift switch is on; performOrder reads them
        // only in that state too.
        switchGift.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            layoutDestination.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

        // Adding opens the editor with no address extra, while onItemClick passes one for editing;
        // both results arrive in editAddressCallback.
        tvAddAddress.setOnClickListener(view -> {
            Intent intent = new Intent(this, AddressActivity.class);
            editAddressCallback.launch(intent);
        });

        setWarningTextVisibility();
        setPaymentTypeClickListener();

        // Picks the card to show. With saving enabled: none selected and none saved shows
        // card_in_app; none selected but one saved makes the last saved card the selection;
        // otherwise the current selection stays.
        if (ParametersManager.isSaveCardEnabled(this)) {
            if (Repository.getSelectedCard() == null && Repository.getLastSavedCard() == null) {
                tvPaymentCard.setText(getString(R.string.card_in_app));
            } else if (Repository.getSelectedCard() == null && Repository.getLastSavedCard() != null) {
                Repository.setSelectedCard(Repository.getLastSavedCard());
                tvPaymentCard.setText(Repository.getSelectedCard().getTitle());
            } else {
                tvPaymentCard.setText(Repository.getSelectedCard().getTitle());
            }

            // The save switch is shown and checked only when no card ends up selected, that is,
            // when a new card would be entered.
            switchSaveCard.setVisibility(Repository.getSelectedCard() == null ? View.VISIBLE : View.INVISIBLE);
            switchSaveCard.setChecked(Repository.getSelectedCard() == null);
        } else {
            // With saving disabled any selection is cleared, so no card id is sent unless one is
            // chosen again through the card chooser.
            Repository.setSelectedCard(null);
            var card = Repository.getSelectedCard();

            switchSaveCard.setVisibility(View.INVISIBLE);
            switchSaveCard.setChecked(card != null);

            tvPaymentCard.setText(getString(R.string.card_in_app));
        }
    }

    /**
     * The chooser's result lands in editPaymentCardCallback, which updates the card text and the
     * save switch.
     */
    private void setPaymentTypeClickListener() {
        cvPaymentType.setOnClickListener(v -> {
            Intent intent = new Intent(this, PaymentTypeActivity.class);
            editPaymentCardCallback.launch(intent);
        });
    }

    /**
     * The slider is locked and the info icon hidden until the server confirms the balance; without
     * a stored phone no request is made and both stay that way.
     */
    private void getUserBonus() {
        seekBarBonuses.setEnabled(false);
        ivBalanceInfo.setVisibility(View.GONE);
        String phone = Settings.getUserPhone(this);
        if (phone != null) {
            App.Companion.getApi().getUserBonusInformation(new UserRequest(phone)).enqueue(new Callback<>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NonNull Call<BonusResponse> call, @NonNull Response<BonusResponse> response) {
                    // Success stores the new balance in settings and shows it; a null body or an
                    // unsuccessful result only logs, hides the spinner and keeps the slider
                    // locked.
                    if (response.body() != null && response.body().isSuccess()) {
                        Log.d(TAG, "Информация о бонусах пользователя получена");
                        Settings.setUserBonusBalance(response.body().getBonuses(), getApplicationContext());
                        tvBalanceCount.setText(Settings.getUserBonusBalanceString(getApplicationContext()));
                        // The slider was limited by the cached balance; the fresh one limits it now.
                        seekBarBonuses.setMax(Math.min(maxBonusToUse, (int) Settings.getUserBonusBalance(getApplicationContext())));
                        ivBalanceInfo.setVisibility(View.VISIBLE);
                        // The spinner is hidden only after the slider limit and info icon are
                        // updated.
                        progressBar.setVisibility(View.GONE);

                        seekBarBonuses.setEnabled(true);
                    } else {
                        Log.d(TAG, String.valueOf(response.body() != null ? response.body().errDescription : null));
                        progressBar.setVisibility(View.GONE);
                        seekBarBonuses.setEnabled(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BonusResponse> call, @NonNull Throwable t) {
                    Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                    t.printStackTrace();
                    seekBarBonuses.setEnabled(false);
                }
            });
        }
    }

    /**
     * Shows the pickup deadline for discounted dishes only when some basket item has a discount
     * end time and the deadline parameter is not empty; in every other case the warning keeps its
     * layout visibility.
     */
    private void setWarningTextVisibility() {
        var any = false;
        // Stops at the first discounted item, since one is enough.
        for (BasketItem basketItem : App.Companion.getBasket().getListGoods()) {
            if (basketItem.productItem.getTimeEndDiscount() != null) {
                any = true;
                break;
            }
        }

        if (!ParametersManager.getUntilPickipTimeDiscountProduct(this).isEmpty() && any) {
            // Parsed as an ISO local time such as 18:00; a value in another format makes
            // LocalTime.parse throw DateTimeParseException.
            LocalTime untilPickup = LocalTime.parse(ParametersManager.getUntilPickipTimeDiscountProduct(this));
            // Once the deadline has passed today the warning is hidden; before it, the text names
            // the deadline in the same HH:MM form.
            if (untilPickup.isBefore(LocalTime.now())) {
                tvWarningText.setVisibility(View.GONE);
            } else {
                tvWarningText.setText("Блюда со скидкой можно получить не позднее " + untilPickup);
            }
        }
    }

    /**
     * Keeps the methods bound to the current delivery type plus those with no delivery type; e.g.
     * for pickup, a method tied to delivery is dropped while one with a null type stays.
     */
    private void updatePaymentMethods() {
        List<PaymentMethod> filteredList = new ArrayList<>();

        for (PaymentMethod method : ParametersManager.getPaymentTypes(getApplicationContext())) {
            if (method.getDeliveryType() != null) {
                if (method.getDeliveryType() == deliveryType) {
                    filteredList.add(method);
                }
            } else {
                filteredList.add(method);
            }
        }

        // Tapping a method stores it and redraws the button, whose wording differs for the online
        // methods.
        paymentMethodsAdapter = new PaymentMethodsAdapter(filteredList, paymentMethod -> {
            this.paymentMethod = paymentMethod;
            updateOrderPrice();
        });
        rvPaymentMethods.setAdapter(paymentMethodsAdapter);
        // Takes the adapter's initial selection, replacing whatever was chosen before a rebuild.
        paymentMethod = paymentMethodsAdapter.getSelectedMethod();

        // The card block stays visible only when Yandex online payment is the single method
        if (filteredList.size() <= 1 && !filteredList
                .stream()
                .noneMatch(method -> method == PaymentMethod.ONLINE_YANDEX)) {
            // With that single method the method list is hidden and only the card block remains to
            // show.
            if (filteredList
                    .stream()
                    .allMatch(method -> method == PaymentMethod.ONLINE_YANDEX)) {
                rvPaymentMethods.setVisibility(View.GONE);
            }
        } else {
            // Any other list, whether empty, holding several methods, or holding one method that
            // is not that online one, hides the card block.
            cardBackground.setVisibility(View.GONE);
        }
    }


    /**
     * Redraws the costs and the Done label. Total is the full price for delivery or the items cost
     * for pickup, minus bonuses; e.g. a delivery total of 1200 with 200 bonuses shows 1000. When
     * bonuses equal the full price, e.g. 1200 of 1200, the total is 0 and the bonus wording is
     * used.
     */
    private void updateOrderPrice() {
        tvDeliveryCost.setText(App.Companion.getBasket().getDeliveryPriceDescription());
        tvCost.setText(Utils.formatMoney(App.Companion.getBasket().getTotalItemsCost()));
        float totalCost = (deliveryType == DeliveryType.DELIVERY ? App.Companion.getBasket().getTotalPrice() : App.Companion.getBasket().getTotalItemsCost()) - bonusesToPay;
        String buttonText;
        if (totalCost == 0 && bonusesToPay == App.Companion.getBasket().getTotalPrice()) {
            buttonText = getString(R.string.perform_order_bonus_button, Utils.formatBonuses(bonusesToPay));
        } else {
            // Online methods get the pay wording; every other method gets the plain order wording.
            if (paymentMethod == PaymentMethod.ONLINE_SBERBANK || paymentMethod == PaymentMethod.ONLINE_YANDEX) {
                buttonText = getString(R.string.perform_order_pay_button, Utils.formatMoney(totalCost));
            } else {
                buttonText = getString(R.string.perform_order_button, Utils.formatMoney(totalCost));
            }
        }
        btnDone.setText(buttonText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow hides the keyboard and closes the form; every item, up or not, is reported
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            Utils.hideSoftKeyboard(this);
            finish();
        }
        return true;
    }

    @Override
    public void onDateTimeSelected(String dateTimeText) {
        tvTime.setText(dateTimeText);
        updateBasket();
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        editDestinationPhone.setHint(LocalizationManager.getNumberHint());
        editDestinationPhone.setMask(LocalizationManager.getNumberMask());
        editPhone.setHint(LocalizationManager.getNumberHint());
        editPhone.setMask(LocalizationManager.getNumberMask());

        if (ParametersManager.isBonusEnabled(this)) {
            getUserBonus();
            layoutBonuses.setVisibility(View.VISIBLE);
            // The cap is a percent of the total; e.g. a delivery total of 1500 with a 20 percent
            // limit gives 1500 / 100 * 20 = 300, and with a cached balance of 250 the slider max
            // is 250. The int cast drops fractions, so 299.7 becomes 299.
            maxBonusToUse = (int) ((deliveryType == DeliveryType.DELIVERY ? App.Companion.getBasket().getTotalPrice() : App.Companion.getBasket().getTotalItemsCost()) / 100f * ParametersManager.getMaxBonusPercent(this));
            seekBarBonuses.setMax(Math.min(maxBonusToUse, (int) Settings.getUserBonusBalance(this)));
        }
        editName.setText(Settings.getUserName(this));
        // The stored phone carries the country code digits; the first occurrence of those digits
        // is removed so the mask gets the local part, e.g. a code of "+49" strips the first "49".
        if (Settings.getUserPhone(this) != null) {
            String code = LocalizationManager.getPhoneCode().replace("+", "");
            editPhone.setText(Settings.getUserPhone(this).replaceFirst(code, ""));
        }
        // With authorization on, the phone field is locked to the signed-in number.
        if (ParametersManager.isAuthorizationEnabled(this)) {
            editPhone.setEnabled(false);
        }
        if (ParametersManager.isShowGiftInBasket(this)) {
            layoutGift.setVisibility(View.VISIBLE);
        }
        // The no-confirmation switch appears only when both parameters are on; performOrder checks
        // the same pair before sending its value.
        if (ParametersManager.isAcceptOrderWithoutConfirmationEnabled(this) && ParametersManager.isAuthorizationEnabled(this)) {
            switchOrderWithoutConfirmationEnabled.setVisibility(View.VISIBLE);
        }
    }

    private void setColors() {
        // Status bar and toolbar share the primary color; a light primary color switches the
        // status bar icons to their dark variant so they stay readable.
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));

        if (!Utils.isColorDark(ColorManager.getPrimaryColor(this))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));
        layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        // The back arrow is tinted with the toolbar text color so it matches the title.
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(ColorManager.getPrimaryTextColor(this), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        // The slider track and thumb take the accent color, like the balance count and info icon.
        seekBarBonuses.getProgressDrawable().setColorFilter(ColorManager.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
        seekBarBonuses.getThumb().setColorFilter(ColorManager.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
        tvBalance.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvBalanceCount.setTextColor(ColorManager.getAccentColor(this));
        ivBalanceInfo.setColorFilter(ColorManager.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
        tvDeliveryAddress.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        tvTimeType.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        tvTime.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvAddAddress.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvPaymentTitle.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        tvCost.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvDeliveryCost.setTextColor(ColorManager.getBackgroundTextColor(this));
        ((TextView) (findViewById(R.id.tvCostTitle))).setTextColor(ColorManager.getBackgroundTextColor(this));
        ((TextView) (findViewById(R.id.tvDeliveryCostTitle))).setTextColor(ColorManager.getBackgroundTextColor(this));
    }

    /**
     * Builds the address list and sets the basket's delivery address. With the
     * delivery-type-in-basket parameter, or when the basket has no address yet, every stored
     * address is listed and the first one selected; otherwise only the basket's current address is
     * shown, already selected.
     */
    private void setAddressList() {
        List<Address> addressList = Settings.getAddressList(this);
        if (ParametersManager.isShowDeliveryTypeInBasket(this)) {
            // Only index 0 is marked selected, so selected flags kept in storage are reset; an
            // empty list selects nothing and leaves the basket address as it was.
            for (int i = 0; i < addressList.size(); i++) {
                if (i == 0) {
                    addressList.get(i).setSelected(true);
                    App.Companion.getBasket().setDeliveryAddress(addressList.get(i));
                } else {
                    addressList.get(i).setSelected(false);
                }
            }
            addressesSelectableAdapter = new AddressesSelectableAdapter(addressList,
                    address -> {
                        // Each pick is written to the shared basket, and the basket is re-sent so
                        // the reply can redraw the prices.
                        App.Companion.getBasket().setDeliveryAddress(address);
                        updateBasket();
                    },
                    this);
            rvAddresses.setAdapter(addressesSelectableAdapter);
        } else {
            Address address = App.Companion.getBasket().getDeliveryAddress();
            if (address != null) {
                address.setSelected(true);
                List<Address> addresses = new ArrayList<>();
                addresses.add(address);
                addressesSelectableAdapter = new AddressesSelectableAdapter(addresses,
                        address1 -> {
                            // Marks the row selected again when it is the basket's address,
                            // compared by id.
                            if (address1.getId() == address.getId()) {
                                address1.setSelected(true);
                            }
                            App.Companion.getBasket().setDeliveryAddress(address1);
                            updateBasket();
                        },
                        this);
                rvAddresses.setAdapter(addressesSelectableAdapter);

            } else {
                for (int i = 0; i < addressList.size(); i++) {
                    if (i == 0) {
                        addressList.get(i).setSelected(true);
                        App.Companion.getBasket().setDeliveryAddress(addressList.get(i));
                    } else {
                        addressList.get(i).setSelected(false);
                    }
                }
                addressesSelectableAdapter = new AddressesSelectableAdapter(addressList,
                        address1 -> {
                            App.Companion.getBasket().setDeliveryAddress(address1);
                            updateBasket();
                        },
                        this);
                rvAddresses.setAdapter(addressesSelectableAdapter);
            }
        }
    }

    /**
     * Sets labels for the current delivery type. The time row appears for the TIME, DATE and
     * DATE_TIME modes, with time or date wording; DISABLED and any other value leave it as in the
     * layout. Delivery also builds the address list, while pickup hides the delivery cost and
     * address rows.
     */
    private void updateDeliveryType() {
        if (deliveryType == DeliveryType.DELIVERY) {
            // Provisional button text; updateOrderPrice replaces it once the prices or the method
            // change.
            btnDone.setText(getString(R.string.perform_order_button, App.Companion.getBasket().getTotalPriceDescription()));
            switch (ParametersManager.getDateTimeDelivery(this)) {
                case DateTimePickerDialog.DISABLED:
                    break;
                case DateTimePickerDialog.TIME:
                    layoutTime.setVisibility(View.VISIBLE);
                    tvTimeType.setText(R.string.delivery_time);
                    break;
                case DateTimePickerDialog.DATE:
                case DateTimePickerDialog.DATE_TIME:
                    layoutTime.setVisibility(View.VISIBLE);
                    tvTimeType.setText(R.string.delivery_date);
                    break;
            }
            tvDeliveryAddress.setText("Адрес доставки");
            setAddressList();
        } else {
            // Pickup shows only the items cost, matching the pickup total in updateOrderPrice.
            btnDone.setText(getString(R.string.perform_order_button, Utils.formatMoney(App.Companion.getBasket().getTotalItemsCost())));
            switch (ParametersManager.getDateTimePickup(this)) {
                case DateTimePickerDialog.DISABLED:
                    break;
                case DateTimePickerDialog.TIME:
                    layoutTime.setVisibility(View.VISIBLE);
                    tvTimeType.setText(R.string.time_receive_order);
                    break;
                case DateTimePickerDialog.DATE:
                case DateTimePickerDialog.DATE_TIME:
                    layoutTime.setVisibility(View.VISIBLE);
                    tvTimeType.setText(R.string.date_receive_order);
                    break;
            }
            // Pickup never builds the address list, so addressesSelectableAdapter stays null;
            // verifyData and performOrder touch it only for delivery.
            layoutDeliveryCost.setVisibility(View.GONE);
            layoutAddressList.setVisibility(View.GONE);
        }
        // Rebuilt at the end because the allowed methods depend on the delivery type set above.
        updatePaymentMethods();
    }

    /**
     * Opens the editor with the tapped address as Gson JSON under the "address" extra; the result
     * reloads the list and uploads it.
     */
    @Override
    public void onItemClick(Address data) {
        Intent intent = new Intent(this, AddressActivity.class);
        Gson gson = new Gson();
        intent.putExtra("address", gson.toJson(data));
        editAddressCallback.launch(intent);
    }

    /**
     * Checks run in order and stop at the first problem, showing one dialog for it and returning
     * false.
     */
    private boolean verifyData() {
        if (deliveryType == DeliveryType.DELIVERY && addressesSelectableAdapter.getSelectedAddress() == null) {
            MessageManager.showDialog(this, "Пожалуйста, укажите адрес для доставки");
            return false;
        }
        if (editName.getText().toString().isEmpty()) {
            MessageManager.showDialog(this, "Пожалуйста, укажите имя");
            return false;
        }
        if (editPhone.getRawText().isEmpty()) {
            MessageManager.showDialog(this, "Пожалуйста, укажите номер телефона");
            return false;
        }
        // Text that still holds the ● character counts as an incomplete number and gets the same
        // message as an empty one.
        if (editPhone.getText().toString().contains("●")) {
            MessageManager.showDialog(this, "Пожалуйста, укажите номер телефона");
            return false;
        }
        // The change amount is required only for cash and only while the no-confirmation switch is
        // on; a null amount means the user has not chosen one.
        if (paymentMethod == PaymentMethod.CASH && paymentMethodsAdapter.getOddAmount() == null && switchOrderWithoutConfirmationEnabled.isChecked()) {
            MessageManager.showDialog(this, "Пожалуйста, укажите, с какой суммы приготовить сдачу или нажмите \"Без сдачи\"");
            return false;
        }
        return true;
    }

    /**
     * Asks before charging a saved card; only OK goes on to performOrder, and the cancel button
     * has no action.
     */
    private void showConfirmDialog() {

        MessageManager.showConfirmationDialog(
                this,
                "Подтвердить оплату",
                "ok",
                (dialog, which) -> performOrder(),
                "Отмена",
                null,
                false);
    }

    /**
     * Builds the order request from the form and the basket and posts it. The Done button becomes
     * unclickable and the preloader is shown until the reply; failures undo both, and onResume
     * re-enables the button when the user returns.
     */
    private void performOrder() {
        btnDone.setClickable(false);
        flPreloader.setVisibility(View.VISIBLE);
        PerformOrderRequest request = new PerformOrderRequest(
                editName.getText().toString(),
                LocalizationManager.phoneToRaw(editPhone.getText().toString()));

        request.setEmail(Settings.getUserEmail(this));
        request.setSavePayment(switchSaveCard.isChecked());

        String phone = LocalizationManager.phoneToRaw(editPhone.getText().toString());
        // A fresh 36-character random part for every order, so each signature differs even for the
        // same phone and token.
        String newKey = RandomStringGenerator.Companion.generateRandomString(36);

        // Request signature: MD5 of phone, salt, client token and a random part sent alongside
        String clientToken = Settings.getClientToken(this);
        // Without a client token neither the key nor the token part is set.
        if (clientToken != null && !clientToken.isEmpty()) {
            // Concatenation order is phone, constant string, client token, then the random part,
            // hashed with MD5.
            request.setKey(StringExtKt.toMD5String(phone + "SALT_PLACEHOLDER" + clientToken + newKey));

            request.setTokenPart(newKey);
        }
        // With no selected card no card id is sent.
        if (Repository.getSelectedCard() != null) {
            request.setCardId(Repository.getSelectedCard().getId());
        }
        request.setFirebaseToken(Settings.getFirebaseToken(this));
        // Delivery type and payment type go out as enum ordinals, so reordering either enum
        // changes the numbers the server receives.
        request.setDeliveryType(deliveryType.ordinal());
        request.setDeliveryTimeTimestamp(App.Companion.getBasket().getDeliveryTimeTimestamp());
        if (paymentMethod != null) {
            request.setPaymentType(paymentMethod.ordinal());
        }
        // Bonuses are read from the slider and sent only when positive and bonuses are enabled.
        if (ParametersManager.isBonusEnabled(this) && seekBarBonuses.getProgress() > 0) {
            request.setBonuses(seekBarBonuses.getProgress());
        }
        if (switchGift.isChecked()) {
            request.setDestinationName(editDestinationName.getText().toString());
            request.setDestinationPhone(editDestinationPhone.getText().toString());
            request.setGiftMessage(editGiftMessage.getText().toString());
        }
        String comment = editComment.getText().toString();
        // Delivery copies the selected address fields and the chosen time; verifyData has already
        // made sure an address is selected.
        if (deliveryType == DeliveryType.DELIVERY) {

            Address address = addressesSelectableAdapter.getSelectedAddress();
            request.setStreet(address.getStreet());
            request.setHouse(address.getBuilding());
            request.setFlat(address.getFlat());
            request.setEntrance(address.getEntrance());
            request.setFloor(address.getFloor());
            request.setIntercom(address.getIntercom());
            request.setDeliveryTime(tvTime.getText().toString());
            if (App.Companion.getBasket().getRegion() != null) {
                request.setRegionID(App.Companion.getBasket().getRegion().getId());
            }
            // The address comment is appended to the user's comment with a separator, e.g. "ring
            // twice" and "gate 3" give "ring twice | gate 3"; with an empty user comment only the
            // address comment is sent.
            if (address.getComment() != null && !address.getComment().isEmpty()) {
                if (!comment.isEmpty()) {
                    comment += " | ";
                }
                comment += address.getComment();
            }
        } else {
            // Pickup sends the time text as the pickup time and the basket's pickup point id when
            // one is set.
            request.setPickupTime(tvTime.getText().toString());
            if (App.Companion.getBasket().getPickupPoint() != null) {
                request.setPickupPointID(App.Companion.getBasket().getPickupPoint().getId());
            }
        }
        request.setComment(comment);
        // Change amount comes from the payment list and may be null when none was chosen.
        request.setOddMoney(paymentMethodsAdapter.getOddAmount());
        request.setInstrumentAmount(App.Companion.getBasket().getInstrumentsCount());

        if (ParametersManager.isAcceptOrderWithoutConfirmationEnabled(this) && ParametersManager.isAuthorizationEnabled(this)) {
            // Sent inverted: a checked switch sends false for accepting without confirmation.
            request.setAcceptOrderWithoutConfirmation(!switchOrderWithoutConfirmationEnabled.isChecked());
        }

        // The basket contents go as JSON strings from the shared basket, together with its session
        // id and promo code.
        request.setSessionID(App.Companion.getBasket().getSessionID());
        request.setProductItems(App.Companion.getBasket().getProductsJson());
        request.setAdditionalProductItems(App.Companion.getBasket().getAdditionalProductsJson());
        request.setConstructorItems(App.Companion.getBasket().getConstructorsJson());
        request.setAccessories(App.Companion.getBasket().getAccessoriesJson());
        request.setPromoCode(App.Companion.getBasket().getPromoCode());

        App.Companion.getApi().performOrder(request).enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<CreateOrderResult> call, @NonNull Response<CreateOrderResult> response) {
                // On an unsuccessful reply the preloader is hidden and the button made clickable
                // again so the user can retry.
                if (Utils.checkResponseSuccess(OrderActivity.this, response)) {
                    flPreloader.setVisibility(View.GONE);
                    // The server result becomes the app's last order, tagged with the delivery
                    // type, and the basket is stored as the last basket.
                    App.Companion.setLastOrder(response.body());
                    App.Companion.getLastOrder().setDeliveryType(deliveryType.ordinal());
                    Settings.saveLastBasket(App.Companion.getBasket(), OrderActivity.this);
                    // Timer minutes are the distance from now to the chosen time, wrapping past
                    // midnight. E.g. 14:30 chosen at 13:10 gives 870 - 790 = 80; 00:20 chosen at
                    // 23:50 gives 20 - 1430 = -1410, plus 1440 = 30.
                    if (ParametersManager.isOrderTimerEnabled(OrderActivity.this)) {

                        if (tvTime.getText().toString().contains(getString(R.string.today)) && tvTime.getText().toString().contains(":")) { // Сегодня, 15:42

                            // The time sits after ", " and is split on the colon into hours and
                            // minutes.
                            String[] timeParts = tvTime.getText().toString().split(", ")[1].split(":");
                            int hours = Integer.parseInt(timeParts[0]);
                            int minutes = Integer.parseInt(timeParts[1]);
                            hours *= 60;
                            minutes += hours;
                            minutes -= (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60) +
                                    Calendar.getInstance().get(Calendar.MINUTE);
                            if (minutes < 0) minutes += 24 * 60;
                            Settings.setOrderTimerMinutes(minutes, OrderActivity.this);

                        } else if (tvTime.getText().toString().length() == 5) { // 09:00

                            // A bare five-character text is taken as HH:MM.
                            String[] timeParts = tvTime.getText().toString().split(":");
                            int hours = Integer.parseInt(timeParts[0]);
                            int minutes = Integer.parseInt(timeParts[1]);
                            hours *= 60;
                            minutes += hours;
                            minutes -= (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60) +
                                    Calendar.getInstance().get(Calendar.MINUTE);
                            if (minutes < 0) minutes += 24 * 60;
                            Settings.setOrderTimerMinutes(minutes, OrderActivity.this);

                        } else if (tvTime.getText().toString().contains(getString(R.string.nearest_time))) {

                            // For the nearest-time choice the configured minimum time for the
                            // delivery type is stored; any other text, such as a date, sets no
                            // timer.
                            Settings.setOrderTimerMinutes(deliveryType == DeliveryType.DELIVERY ?
                                            WorkTimeManager.getMinTimeDelivery(OrderActivity.this) :
                                            WorkTimeManager.getMinTimePickup(OrderActivity.this),
                                    OrderActivity.this);
                        }
                    }

                    // Сохранение имени и номера телефона
                    Settings.setUserName(editName.getText().toString(), getApplicationContext());
                    // Name and phone are kept for the next order; the phone is stored as the text
                    // shown in the field.
                    Settings.setUserPhone(editPhone.getText().toString(), getApplicationContext());

                    // Online methods with a non-empty payment URL go to the payment screen, whose
                    // RESULT_OK opens the done screen; everything else opens the done screen
                    // directly.
                    if ((paymentMethod == PaymentMethod.ONLINE_SBERBANK || paymentMethod == PaymentMethod.ONLINE_YANDEX) && !response.body().getUrlOnlinePaymentSB().isEmpty()) {
                        Intent intent = new Intent(OrderActivity.this, PaymentActivity.class);
                        intent.putExtra(PaymentActivity.PARAM_PAYMENT_URL, response.body().getUrlOnlinePaymentSB());
                        // The payment screen gets the method as its ordinal next to the URL.
                        intent.putExtra(PaymentActivity.PARAM_PAYMENT_METHOD, paymentMethod.ordinal());
                        paymentCallback.launch(intent);
                    } else {
                        Intent intent = new Intent(OrderActivity.this, OrderDoneActivity.class);
                        // confirmToCall is the switch value or its negation, depending on the
                        // invert parameter.
                        if (ParametersManager.isInvertSwitchValue(getApplicationContext())) {
                            intent.putExtra("confirmToCall", switchOrderWithoutConfirmationEnabled.isChecked());
                        } else {
                            intent.putExtra("confirmToCall", !switchOrderWithoutConfirmationEnabled.isChecked());
                        }
                        intent.putExtra("deliveryType", deliveryType.ordinal());
                        startActivity(intent);
                    }
                } else {
                    flPreloader.setVisibility(View.GONE);
                    btnDone.setClickable(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateOrderResult> call, @NonNull Throwable t) {
                // A network failure hides the preloader, shows the error dialog and re-enables the
                // button.
                t.printStackTrace();
                flPreloader.setVisibility(View.GONE);
                MessageManager.showErrorDialog(OrderActivity.this, t);
                btnDone.setClickable(true);
            }
        });
    }

    /**
     * Sends the stored address list to the server only for an authorized user while authorization
     * is on; the outcome is only logged.
     */
    private void uploadAddressList() {
        if (ParametersManager.isAuthorizationEnabled(this) && Settings.isAuthorized(this)) {
            // Загрузка списка адресов пользователя на сервер
            SetDeliveryAddressRequest request = new SetDeliveryAddressRequest(Settings.getUserPhone(this), Settings.getAddressList(this));
            App.Companion.getApi().setDeliveryAddress(request).enqueue(new Callback<>() {
                @Override
                public void onResponse(@NonNull Call<CommonResult> call, @NonNull Response<CommonResult> response) {
                    // A null body and an unsuccessful result are logged separately, and nothing
                    // else is done in either case.
                    if (response.body() == null) {
                        Log.e("otf", "Ошибка выгрузки адресов пользователя. Пустой ответ");
                        return;
                    }
                    if (!response.body().isSuccess()) {
                        Log.e("otf", "Ошибка выгрузки адресов пользователя. " + response.body().errDescription);
                        return;
                    }
                    Log.d("otf", "Адреса пользователя выгружены на сервер");
                }

                @Override
                public void onFailure(@NonNull Call<CommonResult> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Posts the shared basket to the server; on success the basket takes the reply and the prices
     * are redrawn. Failures and unsuccessful replies leave the current prices as they are.
     */
    private void updateBasket() {
        App.Companion.getApi().updateBasket(App.Companion.getBasket().getBasketObject()).enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<BasketResponse> call, @NonNull Response<BasketResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    App.Companion.getBasket().update(response.body());
                    updateOrderPrice();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasketResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-enables Done when the user returns, e.g. from the payment screen, and refreshes the
        // basket so the prices reflect any change made meanwhile.
        super.onResume();
        btnDone.setClickable(true);
        updateBasket();
    }

    /**
     * Asks the server for the overload message for this phone; after a successful check a
     * non-empty message is shown, and network failures are ignored.
     */
    private void loadMessage(String phone) {
        App.Companion.getApi().getMsgDeliveryOverloaded(
                new PreviewNotifyRequest(phone)).enqueue(
                new Callback<>() {
                    @Override
                    public void onResponse(@NonNull Call<MsgDeliveryOverloaded> call, @NonNull Response<MsgDeliveryOverloaded> response) {
                        if (Utils.checkResponseSuccess(OrderActivity.this, response)) {
                            if (response.body() != null) {
                                String message = response.body().getMessage();
                                showMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<MsgDeliveryOverloaded> call, @NonNull Throwable t) {
                    }
                });
    }

    private void showMessage(String message) {
        // An empty message shows nothing.
        if (!message.isEmpty()) {
            MessageManager.showDialog(this, message);
        }
    }

}
