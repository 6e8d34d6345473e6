/*
 * Shows the stored addresses in a RecyclerView and keeps them in step with Settings and the
 * server. Adding and editing both go through AddressActivity via one result launcher, and on
 * RESULT_OK the list is rebuilt from Settings and uploaded. A swipe deletes the address from
 * Settings first, then from the adapter, then uploads. Uploads run only when authorization is on
 * and the user is logged in, and their outcome is only logged.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dalnedor.otf.core.adapter.AddressesAdapter;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.request.SetDeliveryAddressRequest;
import ru.dalnedor.otf.core.model.response.CommonResult;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.utils.ActivityExtKt;

/**
 * The profile's address list: a tap edits an address, the button adds one, a swipe deletes one.
 * Each change is stored in Settings and uploaded as in OrderActivity.
 */
public class AddressListActivity extends AppCompatActivity implements ListClickListener<Address> {

    private RecyclerView rvAddresses;
    private AddressesAdapter adapter;

    /**
     * Registered as a field initializer, since the Activity Result API needs registration before
     * the activity is started. Any result other than RESULT_OK, such as leaving AddressActivity by
     * Up, changes nothing here.
     */
    private final ActivityResultLauncher<Intent> editAddressCallback =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    setAddressList();
                    uploadAddressList();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        rvAddresses = findViewById(R.id.rvAddresses);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setColors();

        findViewById(R.id.btnAddAddress).setOnClickListener(view ->
                editAddressCallback.launch(new Intent(this, AddressActivity.class)));

        // The drag flags are 0 and onMove returns false, so rows can only be swiped, in either
        // direction.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter's stable ids are the address ids.
                Settings.deleteAddress(AddressListActivity.this, (int) viewHolder.getItemId());
                // Settings is changed before the upload below, because the upload reads the list
                // back from Settings.
                adapter.removeItem(viewHolder.getAdapterPosition());
                uploadAddressList();
            }
        }).attachToRecyclerView(rvAddresses);

        setAddressList();
    }

    private void setColors() {
        ActivityExtKt.setStatusBarColor(this, ColorManager.getPrimaryColor(this));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorManager.getPrimaryColor(this)));
        ActivityExtKt.setActionBarTitleColor(this, ColorManager.getPrimaryTextColor(this), "Мои адреса");
        findViewById(R.id.layoutAddressList).setBackgroundColor(ColorManager.getBackgroundColor(this));
    }

    private void setAddressList() {
        // Builds a new adapter over a fresh read of Settings each time. This activity is passed as
        // the click listener, so a tap reaches onItemClick.
        adapter = new AddressesAdapter(Settings.getAddressList(this), this);
        rvAddresses.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Address data) {
        Intent intent = new Intent(this, AddressActivity.class);
        // The address is sent as Gson JSON. AddressActivity decodes it, and its edited copy
        // replaces the stored entry with the same id.
        intent.putExtra("address", new Gson().toJson(data));
        editAddressCallback.launch(intent);
    }

    private void uploadAddressList() {
        // The whole list is sent together with the user's phone.
        if (ParametersManager.isAuthorizationEnabled(this) && Settings.isAuthorized(this)) {
            SetDeliveryAddressRequest request = new SetDeliveryAddressRequest(Settings.getUserPhone(this), Settings.getAddressList(this));
            App.Companion.getApi().setDeliveryAddress(request).enqueue(new Callback<>() {
                @Override
                public void onResponse(@NonNull Call<CommonResult> call, @NonNull Response<CommonResult> response) {
                    // A missing body or an unsuccessful result is only logged; the local list
                    // stays as saved.
                    if (response.body() == null || !response.body().isSuccess()) {
                        Log.e("otf", "Ошибка выгрузки адресов пользователя");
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

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
