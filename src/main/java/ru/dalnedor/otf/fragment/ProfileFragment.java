/*
 * Shows the user's profile screen: name, masked phone, subscription days and bonus balance read
 * from Settings, tinted by ColorManager, above a menu whose entries depend on ParametersManager
 * flags. onCreateView binds the views, starts the bonus request when bonuses are on, then applies
 * colors and fills the data. onResume runs setData again, so edits made in child screens appear on
 * return. Menu taps come back through onItemClick with the integer key of each Pair, and each key
 * opens an activity. The QR button, wired in onViewCreated, swaps in QrCodeFragment on the back
 * stack.
 */
package ru.dalnedor.otf.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.AddressListActivity;
import ru.dalnedor.otf.App;
import ru.dalnedor.otf.BonusesActivity;
import ru.dalnedor.otf.CityActivity;
import ru.dalnedor.otf.MainActivity;
import ru.dalnedor.otf.NotificationListActivity;
import ru.dalnedor.otf.OrdersActivity;
import ru.dalnedor.otf.PaymentTypeEditActivity;
import ru.dalnedor.otf.ProfileEditActivity;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.SubscriptionStatusActivity;
import ru.dalnedor.otf.core.adapter.MenuAdapter;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.model.response.BonusResponse;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.database.entity.NotificationEntity;
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository;

public class ProfileFragment extends Fragment implements ListClickListener<Integer> {

    private final String TAG = "OTF_Profile";
    private TextView tvName, tvPhone, tvBalance, tvSubscriptionStatus;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private RecyclerView rvMenu;
    private ProgressBar pbBalanceProgress;

    private ExtendedFloatingActionButton btnGenerateQr;

    // menu item ids
    private static final int ORDERS = 0;
    /**
     * Each id is the first element of a menu Pair and comes back as the argument of onItemClick,
     * so the values must stay distinct from one another.
     */
    private static final int ADDRESSES = 1;
    private static final int PROFILE = 2;
    private static final int CITY = 3;
    private static final int NOTIFICATIONS = 4;
    private static final int PAYMENT_METHODS = 5;

    /**
     * Result codes checked by ordersActivityCallback: 935 switches MainActivity to the catalog and
     * 648 to the basket.
     */
    public static final int RESULT_OPEN_BASKET = 648;
    public static final int RESULT_OPEN_CATALOG = 935;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires. Any other result code, including a plain cancel, does
     * nothing.
     */
    private final ActivityResultLauncher<Intent> ordersActivityCallback = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OPEN_CATALOG) {
            ((MainActivity) getActivity()).goToCatalog();
        } else if (result.getResultCode() == RESULT_OPEN_BASKET) {
            ((MainActivity) getActivity()).goToBasket();
        }
    });

    /**
     * Read from Koin in the constructor, so the Koin container must be started before this
     * fragment is instantiated.
     */
    private final NotificationEntityRepository repository;

    public ProfileFragment() {
        repository = KoinJavaComponent.get(NotificationEntityRepository.class);
    }

    /**
     * Views are bound first because getUserBonus, setColors and setData all write to these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        btnGenerateQr = view.findViewById(R.id.btnGenerateQr);
        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        tvName = view.findViewById(R.id.tvName);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvBalance = view.findViewById(R.id.tvBalance);
        tvSubscriptionStatus = view.findViewById(R.id.tvSubscriptionStatus);
        pbBalanceProgress = view.findViewById(R.id.pbBonusProgressBar);
        rvMenu = view.findViewById(R.id.rvMenu);

        // The progress bar is shown only when bonuses are enabled, and getUserBonus hides it again
        // once the request answers or fails, or at once without a phone.
        if (ParametersManager.isBonusEnabled(getContext())) {
            pbBalanceProgress.setVisibility(View.VISIBLE);
            getUserBonus();
        }

        setColors();
        setData();

        // The balance opens BonusesActivity even when bonuses are disabled and no request was
        // made.
        tvBalance.setOnClickListener(v -> startActivity(new Intent(getContext(), BonusesActivity.class)));

        tvSubscriptionStatus.setOnClickListener(v -> startActivity(new Intent(getContext(), SubscriptionStatusActivity.class)));

        return view;
    }

    /**
     * Sends the stored phone to the bonus endpoint through an asynchronous Retrofit call. Every
     * outcome (no phone, success, error body, network failure) ends with the spinner hidden.
     */
    private void getUserBonus() {

        Context context = getContext();

        String phone = Settings.getUserPhone(context);

        // Only a null phone skips the request; an empty string is still sent.
        if (phone == null) {
            pbBalanceProgress.setVisibility(View.GONE);
            return;
        }

        App.Companion.getApi().getUserBonusInformation(new UserRequest(phone)).enqueue(new Callback<BonusResponse>() {
            @Override
            public void onResponse(Call<BonusResponse> call, Response<BonusResponse> response) {
                // A non-2xx response from Retrofit has a null body, so HTTP errors land in the
                // else branch along with isSuccess() == false.
                if (response.body() != null && response.body().isSuccess()) {
                    Log.d(TAG, "Информация о бонусах пользователя получена");
                    // The balance is stored first and the label is then filled from the formatted
                    // value in Settings, so the screen shows the same text the rest of the app
                    // reads.
                    Settings.setUserBonusBalance(response.body().getBonuses(), context);
                    tvBalance.setText(Settings.getUserBonusBalanceString(context));
                    pbBalanceProgress.setVisibility(View.GONE);
                } else {
                    // Log.d throws on a null message, so a missing body or description is logged as
                    // "null"; the spinner is hidden either way.
                    Log.d(TAG, String.valueOf(response.body() != null ? response.body().errDescription : null));
                    pbBalanceProgress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<BonusResponse> call, Throwable t) {
                // Called for transport failures such as no network or a timeout, not for error
                // status codes.
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                pbBalanceProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Returns true as soon as one unread notification for the current app ID is found; an empty
     * list gives false.
     */
    private boolean checkNotificationStatusBadge() {
        List<NotificationEntity> notifications = repository.getProjectPushes(App.Companion.getAppID());

        boolean newNotifications = false;

        for (NotificationEntity notify : notifications) {
            if (!notify.isRead()) {
                newNotifications = true;
                break;
            }
        }
        return newNotifications;
    }

    private void setColors() {
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(getContext()));
        appBarLayout.setBackgroundColor(ColorManager.getPrimaryColor(getContext()));
        tvBalance.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        tvSubscriptionStatus.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        tvName.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        tvPhone.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        rvMenu.setBackgroundColor(ColorManager.getBackgroundColor(getContext()));
    }

    /**
     * Rebuilds the header texts and a new menu adapter on every call. Example: with delivery type
     * 2, no stored city and saving cards off, the menu holds Orders, profile settings and
     * notifications.
     */
    private void setData() {

        String userName = Settings.getUserName(getContext());

        if (userName != null && !userName.isEmpty()) {
            tvName.setText(userName);
        } else {
            // An empty or missing name falls back to a fixed title rather than leaving the label
            // blank.
            tvName.setText("Профиль");
        }

        String phone = Settings.getUserPhone(getContext());

        if (phone != null && !phone.isEmpty()) {
            tvPhone.setText(LocalizationManager.applyMaskToPhone(phone));
        }

        if (ParametersManager.isSubscriptionModeEnabled(getContext())) {
            int subscriptionDaysLeft = Settings.getSubscriptionDaysLeft(getContext());
            // Zero or negative days leave the label as it was.
            if (subscriptionDaysLeft > 0) {
                tvSubscriptionStatus.setText(subscriptionDaysLeft + " дней абонемента");
            }
        }

        // set menu list
        List<Pair<Integer, String>> menuList = new ArrayList<>();
        menuList.add(new Pair<>(ORDERS, getString(R.string.orders)));
        // A delivery type of 2 hides the addresses entry.
        if (ParametersManager.getDeliveryType(getContext()) != 2) {
            menuList.add(new Pair<>(ADDRESSES, "Мои адреса"));
        }
        menuList.add(new Pair<>(PROFILE, "Настройки профиля"));

        // A stored city ID of -1 means no city is set, so the city entry is left out.
        if (Settings.getCityID(getContext()) != -1) {
            menuList.add(new Pair<>(CITY, "Город: " + Settings.getCityName(getContext())));
        }

        menuList.add(new Pair<>(NOTIFICATIONS, "Уведомления"));

        if (ParametersManager.isSaveCardEnabled(requireContext())) {
            menuList.add(new Pair<>(PAYMENT_METHODS, getString(R.string.payment_types)));
        }

        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        // The unread flag is computed at this moment, so the badge reflects notifications as of
        // the latest setData.
        rvMenu.setAdapter(new MenuAdapter(menuList, this, checkNotificationStatusBadge()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes after returning from child activities, where the name, city or notification
        // state may have changed.
        setData();
    }

    /**
     * Skips the call when the fragment is detached; otherwise MainActivity clears its profile
     * badge.
     */
    private void removeBadge() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).removeProfileBadge();
    }

    @Override
    public void onItemClick(Integer id) {
        switch (id) {
            case ORDERS:
                ordersActivityCallback.launch(new Intent(getContext(), OrdersActivity.class));
                break;
            case ADDRESSES:
                startActivity(new Intent(getContext(), AddressListActivity.class));
                break;
            case PROFILE:
                startActivity(new Intent(getContext(), ProfileEditActivity.class));
                break;
            case CITY:
                startActivity(new Intent(getContext(), CityActivity.class));
                break;
            case NOTIFICATIONS:
                startActivity(new Intent(getContext(), NotificationListActivity.class));
                // The menu is rebuilt and the activity badge cleared at once; onResume runs
                // setData again on return.
                setData();
                removeBadge();
                break;
            case PAYMENT_METHODS:
                startActivity(new Intent(getContext(), PaymentTypeEditActivity.class));
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A generate type of 0 hides the button; any other value leaves it visible.
        int generateType = ParametersManager.getQrCodeGenerateType(requireContext());

        if (generateType == 0) {
            btnGenerateQr.setVisibility(View.GONE);
        }

        // Replaces whatever is in the activity's container; adding to the back stack makes Back
        // return to the profile.
        btnGenerateQr.setOnClickListener(v -> requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, QrCodeFragment.class, null)
                .setReorderingAllowed(true)
                .addToBackStack("replacement")
                .commit());
    }
}
