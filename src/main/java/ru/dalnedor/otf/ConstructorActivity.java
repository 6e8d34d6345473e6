/*
 * Lets the user build a configurable item section by section, then add it to the basket. The item
 * is looked up in Repository by the intent's ID, and all edits go to the result of its clone().
 * The sections adapter reports each changed section through onItemClick. That method swaps the
 * section into the item, enables the buy button only when nothing is left to choose, and reprices.
 * The number picker also reprices. Buying checks the sections again, slides in a confirmation
 * banner, adds the item with the picked quantity when the animation ends, and closes the screen.
 */
package ru.dalnedor.otf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.ConstructorSectionsAdapter;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.ConstructorItem;
import ru.dalnedor.otf.core.model.Section;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

public class ConstructorActivity extends LifecycleControlActivity implements ListClickListener<Section> {

    /**
     * Intent extra key for the item's integer ID; when it is absent the default of -1 makes the
     * screen close at once.
     */
    public static final String PARAM_ID = "constructor_id";

    private ConstructorItem constructor;
    private ConstraintLayout layout;
    private FloatingActionButton btnClose;
    private ConstraintLayout layoutTitle;
    private RecyclerView rvSections;
    private ButtonOTF btnBuy;
    private NumberPicker numberPicker;
    private LinearLayout layoutBuy;
    private TextView tvName;
    private BlurViewOTF blurAddedToBasket;
    private BlurViewOTF layoutBlur;
    private TextView tvAddedProduct;
    private ConstructorSectionsAdapter constructorSectionsAdapter;
    private ImageView ivEmoji2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constructor);
        btnClose = findViewById(R.id.btnClose);
        layoutTitle = findViewById(R.id.layoutTitle);
        rvSections = findViewById(R.id.rvSections);
        btnBuy = findViewById(R.id.btnBuy);
        numberPicker = findViewById(R.id.numberPicker);
        layoutBuy = findViewById(R.id.layoutBuy);
        layout = findViewById(R.id.layout);
        tvName = findViewById(R.id.tvName);
        tvAddedProduct = findViewById(R.id.tvAddedProduct);
        blurAddedToBasket = findViewById(R.id.blurAddedToBasket);
        layoutBlur = findViewById(R.id.layoutBlur);
        ivEmoji2 = findViewById(R.id.ivEmoji2);

        // Both blur views sample the window's root view, so they blur whatever is drawn behind
        // them.
        blurAddedToBasket.setup((ViewGroup) findViewById(android.R.id.content).getRootView(), 20f, 20f);
        layoutBlur.setup((ViewGroup) findViewById(android.R.id.content).getRootView(), 6f, null);

        rvSections.setLayoutManager(new LinearLayoutManager(this));
        // post defers this until layout has run and the buy bar's height is known; padding the
        // list by that height lets its last section scroll clear of the bar.
        layoutBuy.post(() -> rvSections.setPadding(0, 0,0, layoutBuy.getHeight()));

        int id = getIntent().getIntExtra(PARAM_ID, -1);
        // The return is needed so that nothing below runs on a finishing activity whose
        // constructor field is still null.
        if (id == -1) {
            finish();
            return;
        }

        // A null lookup result throws here, before any view is filled.
        constructor = Repository.getConstructorById(id).clone();
        setColors();
        setData();

        ViewCompat.setOnApplyWindowInsetsListener(btnClose, (view, windowInsetsCompat) -> {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) btnClose.getLayoutParams();
            // The close button sits 30 px below the status bar inset, and the layout is padded by
            // the navigation bar inset; returning the insets unchanged lets other views receive
            // them too.
            params.topMargin = windowInsetsCompat.getSystemWindowInsetTop() + 30;
            layout.setPadding(0,0, 0, windowInsetsCompat.getSystemWindowInsetBottom());
            return windowInsetsCompat;
        });

        btnClose.setOnClickListener(v -> finish());

        numberPicker.setOnValueChangedListener((value, action) -> updatePrice());

        btnBuy.setOnClickListener(v -> {
            // verify returns the names of groups with no selection; only the first name goes into
            // the dialog, and the purchase stops there.
            List<String> list = constructorSectionsAdapter.verify();
            if(list!=null && list.size()>0){
                MessageManager.showDialog(this, String.format("В группе \"%s\" не выбрано ни одного пункта", list.get(0)));
                return;
            }

            tvAddedProduct.setText(constructor.getName());

            // The banner slides from its own measured height above its place to 50 px below it;
            // for a measured height of 120 it moves from -120 to 50 and, with fillAfter, stays
            // there.
            TranslateAnimation animation = new TranslateAnimation(
                    0,0, blurAddedToBasket.getMeasuredHeight()*(-1), 50);
            animation.setDuration(500);  // animation duration
            animation.setFillAfter(true);  // keep after end
            animation.setAnimationListener(new Animation.AnimationListener() {//to know animation's lifecycle
                @Override
                public void onAnimationStart(Animation animation) {
                    blurAddedToBasket.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The basket gets the item only after the banner has finished, using the
                    // picker value at that moment; the screen closes straight after.
                    App.Companion.getBasket().addConstructorItem(constructor, numberPicker.getValue());
                    finish();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            blurAddedToBasket.startAnimation(animation);

        });

    }

    private void setColors() {
        // The light-status-bar choice follows the accent colour, because the title area behind the
        // status bar is painted in that colour.
        if (!Utils.isColorDark(ColorManager.getAccentColor(this))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        layoutTitle.setBackgroundColor(ColorManager.getAccentColor(this));
        // These flags let the title area draw under the status and navigation bars; the insets
        // listener in onCreate shifts the close button and pads the layout to compensate.
        layoutTitle.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        tvName.setTextColor(ColorManager.getBackgroundTextColor(this));
    }

    private void setData() {
        constructorSectionsAdapter = new ConstructorSectionsAdapter(constructor.getSectionsList(), this);
        rvSections.setAdapter(constructorSectionsAdapter);
        // Until a section is chosen, the button shows a zero amount.
        btnBuy.setText(Utils.formatMoney(0f));

        tvName.setText(constructor.getName());

        // The name is lower-cased with the default locale and checked for either substring; a
        // match shows the second emoji image.
        String name = constructor.getName().toLowerCase();
        if (name.contains("вок") || name.contains("wok")) {
            ivEmoji2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the first section whose id matches is replaced; when none matches, the list is left
     * unchanged. The buy button is then enabled only if verify reports no unfilled group, and the
     * price is refreshed either way.
     */
    @Override
    public void onItemClick(Section item) {

        for (int i = 0; i < constructor.getSectionsList().size(); i++){
            if(constructor.getSectionsList().get(i).getId() == item.getId()){
                constructor.getSectionsList().set(i, item);
                break;
            }
        }

        if(constructorSectionsAdapter.verify().size()==0){
            btnBuy.setEnabled(true);
        }else{
            btnBuy.setEnabled(false);
        }

        updatePrice();

    }

    /**
     * The total is the item's computed sum times the picker value; a sum of 250 with 3 picked
     * shows 750. The enabled button wraps the amount in the add_to_basket string, and the disabled
     * one shows the amount alone.
     */
    private void updatePrice() {
        if (btnBuy.isEnabled()) {
            btnBuy.setText(getString(R.string.add_to_basket, Utils.formatMoney(constructor.computeTotalSum()*numberPicker.getValue())));
        } else {
            btnBuy.setText(Utils.formatMoney(constructor.computeTotalSum()*numberPicker.getValue()));
        }
    }

}
