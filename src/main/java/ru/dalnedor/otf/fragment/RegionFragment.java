/*
 * Bottom sheet where the user picks a delivery region (type 0) or a pickup point (any other type)
 * and stores the choice in the shared basket held by App.Companion. newInstance puts the type in
 * the arguments; onCreateDialog inflates the layout, colors it, reads the type, sets up the sheet
 * behavior, fills the list and optional map through setData, then wires the callbacks. Closing
 * reports a name or null to DeliveryPointSelectionListener, so setRegionSelectionListener must be
 * called before the sheet can be cancelled, hidden or closed. Cancel, hide and the close button
 * call the listener directly, while item selection checks it for null.
 */
package ru.dalnedor.otf.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.WebViewActivity;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.adapter.PickupPointSelectableAdapter;
import ru.dalnedor.otf.core.adapter.RegionsAdapter;
import ru.dalnedor.otf.core.model.Region;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.data.model.PickupPoint;

public class RegionFragment extends BottomSheetDialogFragment {

    private static final String ARG_TYPE = "type";

    private LinearLayout layout, layoutBottom, layoutSheetHeader;
    private TextView tvTitleToolbar, tvTitleSheet, tvOpenMap;
    private AppBarLayout appBarLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    private WebView webViewMap;
    private RecyclerView rvRegions;
    private ProgressBar progressBar;
    private FrameLayout layoutMap;
    private ImageButton btnClose;
    private View viewDivider;
    /**
     * 0 selects region mode; any other value selects pickup mode. Stays 0 when there are no
     * arguments.
     */
    private int type;

    private DeliveryPointSelectionListener deliveryPointSelectionListener;

    /**
     * The type goes into the arguments so it survives the fragment being recreated.
     */
    public static RegionFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        RegionFragment fragment = new RegionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A back press or outside tap reports null. With delivery type 2 the dialog is made
     * non-cancelable, so this path is not reached.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        deliveryPointSelectionListener.onRegionSelected(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Inflated with no parent; setContentView then places it inside the bottom sheet
        // container, which is what view.getParent() returns below. Because of that, setContentView
        // must run before getParent.
        View view = View.inflate(getContext(), R.layout.fragment_region, null);

        dialog.setContentView(view);

        // Together with the close button guard, delivery type 2 keeps the sheet open until a
        // pickup point exists in the basket.
        if (ParametersManager.getDeliveryType(requireContext()) == 2) {
            setCancelable(false);
        }

        appBarLayout = view.findViewById(R.id.appBarLayout);
        webViewMap = view.findViewById(R.id.webViewMap);
        rvRegions = view.findViewById(R.id.rvRegions);
        layoutSheetHeader = view.findViewById(R.id.layoutSheetHeader);
        tvTitleToolbar = view.findViewById(R.id.tvTitleToolbar);
        tvTitleSheet = view.findViewById(R.id.tvTitleSheet);
        tvOpenMap = view.findViewById(R.id.tvOpenMap);
        btnClose = view.findViewById(R.id.btnClose);
        progressBar = view.findViewById(R.id.progressBar);
        layoutMap = view.findViewById(R.id.layoutMap);
        viewDivider = view.findViewById(R.id.viewDivider);
        layout = view.findViewById(R.id.layout);
        layoutBottom = view.findViewById(R.id.layoutBottom);

        // Must follow the findViewById calls, since setColors writes to those fields.
        setColors();

        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, 0);
        }

        View bottomSheet = (View) view.getParent();

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);

        // Keeps the list area at least one screen tall minus the action bar. For example, a 2340
        // px screen with a 168 px action bar gives 2172 px.
        layoutBottom.setMinimumHeight(Resources.getSystem().getDisplayMetrics().heightPixels - getActionBarSize());

        // JavaScript is enabled for the map page. The spinner stays up until the first page
        // finishes loading.
        webViewMap.getSettings().setJavaScriptEnabled(true);
        webViewMap.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        setData();
        // The sheet starts with the header row visible and the toolbar at zero height.
        hideAppBar(appBarLayout);

        // Expanded gives the toolbar the action bar height and folds the header; collapsed does
        // the reverse; hidden reports null and dismisses. Dragging and settling states are
        // ignored.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    showView(appBarLayout, getActionBarSize());
                    hideAppBar(layoutSheetHeader);
                }
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    deliveryPointSelectionListener.onRegionSelected(null);
                    dismiss();
                }
                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    hideAppBar(appBarLayout);
                    showView(layoutSheetHeader, getActionBarSize());
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // With delivery type 2 and no pickup point in the basket, the tap does nothing. Otherwise,
        // in either mode, the basket's pickup point name is reported, or null when none is set.
        btnClose.setOnClickListener(v -> {
            if (ParametersManager.getDeliveryType(getContext()) == 2) {
                if (App.Companion.getBasket().getPickupPoint() == null) {
                    return;
                }
            }

            if (App.Companion.getBasket().getPickupPoint() != null) {
                deliveryPointSelectionListener.onRegionSelected(App.Companion.getBasket().getPickupPoint().getName());
                dismiss();
            } else {
                deliveryPointSelectionListener.onRegionSelected(null);
                dismiss();
            }
        });

        tvOpenMap.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("name", "Карта");
            // Picks the same map URL as setData for the current type.
            intent.putExtra("link", type == 0 ? ParametersManager.getUrlZonesDelivery(getContext()) : ParametersManager.getUrlPickupPoints(getContext()));
            startActivity(intent);
        });

        return dialog;
    }

    /**
     * Both branches fill the list from Repository, preselecting the basket's current ID, or -1
     * when nothing is chosen.
     */
    private void setData() {
        String urlMap = null;

        if (type == 0) {
            tvTitleToolbar.setText("Доставка");
            tvTitleSheet.setText("Доставка");
            urlMap = ParametersManager.getUrlZonesDelivery(getContext());

            Region region = App.Companion.getBasket().getRegion();

            RegionsAdapter adapter = new RegionsAdapter(Repository.getRegions(), region != null ? region.getId() : -1, currentRegion -> {
                // The no-argument Handler uses the looper of the current thread, here the main
                // one. After 600 ms it stores the choice, notifies the listener when one is set,
                // and dismisses.
                new Handler().postDelayed(() -> {
                    App.Companion.getBasket().setRegion(currentRegion);
                    if (deliveryPointSelectionListener != null) {
                        deliveryPointSelectionListener.onRegionSelected(currentRegion.getName());
                    }
                    dismiss();
                }, 600);
            });
            rvRegions.setAdapter(adapter);
        } else {
            String pickupString = LocalizationManager.getPickupString(getContext());

            tvTitleToolbar.setText(pickupString);
            tvTitleSheet.setText(pickupString);
            urlMap = ParametersManager.getUrlPickupPoints(getContext());

            PickupPoint currentPoint = App.Companion.getBasket().getPickupPoint();

            // Same flow as the region branch, but it writes the basket's pickup point instead of
            // its region.
            PickupPointSelectableAdapter adapter = new PickupPointSelectableAdapter(Repository.getPointsSelfDelivery(), currentPoint != null ? currentPoint.getId() : -1, pickupPoint -> {
                new Handler().postDelayed(() -> {
                    App.Companion.getBasket().setPickupPoint(pickupPoint);
                    if (deliveryPointSelectionListener != null) {
                        deliveryPointSelectionListener.onRegionSelected(pickupPoint.getName());
                    }
                    dismiss();
                }, 600);


            });
            rvRegions.setAdapter(adapter);
        }

        // The map area, the open-map link and the divider are shown only for a non-empty URL;
        // otherwise they keep the visibility set in the layout.
        if (urlMap != null && !urlMap.isEmpty()) {
            layoutMap.setVisibility(View.VISIBLE);
            tvOpenMap.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            webViewMap.loadUrl(urlMap);
        }
    }

    private void setColors() {
        appBarLayout.setBackgroundColor(ColorManager.getPrimaryColor(getContext()));
        tvTitleToolbar.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        tvTitleSheet.setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        tvOpenMap.setTextColor(ColorManager.getAccentColor(getContext()));
        btnClose.setColorFilter(ColorManager.getPrimaryTextColor(getContext()));
        viewDivider.setBackgroundColor(ColorManager.getDividerColor());
        progressBar.getIndeterminateDrawable().setColorFilter(ColorManager.getAccentColor(getContext()), PorterDuff.Mode.MULTIPLY);
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same background.
        layoutSheetHeader.getBackground().mutate().setTint(ColorManager.getDialogBackgroundColor(getContext()));
        layoutBottom.setBackgroundColor(ColorManager.getDialogBackgroundColor(getContext()));
        webViewMap.setBackgroundColor(ColorManager.getDialogBackgroundColor(getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens fully each time the dialog starts and sets the toolbar and header heights
        // directly, instead of waiting for the state callback.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        showView(appBarLayout, getActionBarSize());
        hideAppBar(layoutSheetHeader);
    }

    /**
     * Sets any view's height to zero. It is used on the sheet header as well as the toolbar.
     */
    private void hideAppBar(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
    }

    private void showView(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = size;
        view.setLayoutParams(params);
    }

    /**
     * Reads the theme's actionBarSize in pixels, giving 0 when the attribute is missing.
     */
    private int getActionBarSize() {
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        return (int) styledAttributes.getDimension(0, 0);
    }

    public void setRegionSelectionListener(DeliveryPointSelectionListener listener) {
        this.deliveryPointSelectionListener = listener;
    }

    /**
     * A null argument means the sheet closed without a region or pickup point to report.
     */
    interface DeliveryPointSelectionListener {
        void onRegionSelected(String region);
    }
}
