package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.ModGroupsAdapter;
import ru.dalnedor.otf.core.model.BasketItem;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.SimpleModItem;
import ru.dalnedor.otf.core.settings.Settings;

/** The product screen against the stand-in's product 101: size (required radio), toppings (checkbox), sauces (counter, max 5). */
@Config(qualifiers = "w360dp-h1600dp")
public class ProductActivityTest extends ShopTest {
    /**
     * The screen under test. open() replaces it, so after a test calls open() the checks go to the
     * newest screen.
     */
    private ProductActivity activity;

    @Before
    public void openMargherita() {
        // Signs the user in before the screen is built. Tests that need a guest switch this off
        // before their own open().
        Settings.setAuthorized(true, app());
        open(101);
    }

    /**
     * Passes the product as Gson JSON in the "product" extra. The id must exist in the menu that
     * loadShop loaded.
     */
    private void open(int productId) {
        Intent intent = new Intent(app(), ProductActivity.class).putExtra("product",
                new Gson().toJson(Repository.getProductFromMenuById(productId), ProductItem.class));
        activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // Lets posted layout work run so the mod lists are bound before any row is looked up.
        idle(50);
    }

    @Test
    public void configuresModsAndAddsToBasket() {
        modRow(0, 1).performClick();                                  // 40 см, +150
        modRow(1, 0).findViewById(R.id.checkBox).performClick();      // Сыр, +40
        plus(modRow(2, 0));                                           // Кетчуп ×2, +60
        plus(modRow(2, 0));
        plus(activity.findViewById(R.id.layoutBuy));                  // two pizzas
        // (450 + 150 + 40 + 2 × 30) × 2 = 700 × 2 = 1400.
        assertEquals("В корзину за " + Utils.formatMoney(1400), buyText());

        activity.findViewById(R.id.btnBuy).performClick();
        List<BasketItem> goods = App.Companion.getBasket().getListGoods();
        assertEquals(1, goods.size());
        // Two pizzas make one basket line with count 2, not two lines.
        assertEquals(2, goods.get(0).count);
        List<SimpleModItem> mods = goods.get(0).productItem.getSelectedModifiers();
        // Size, cheese and ketchup. Ketchup stays a single entry that keeps its count of 2.
        assertEquals(3, mods.size());
        assertEquals(2, mods.get(2).getCount());
        // The screen closes itself only after a delay, so the clock is moved on before this check.
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requiredGroupMustBeChosen() {
        open(102);                                                    // Бортик (no limits) before Размер
        // Only a mod outside the required group is chosen, so buying must stop with the
        // required-group toast.
        modRow(2, 0).findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.btnBuy).performClick();
        assertEquals(activity.getString(R.string.mod_count_min_radiobutton, "Размер"), ShadowToast.getTextOfLatestToast());
        assertTrue(App.Companion.getBasket().getListGoods().isEmpty());
    }

    @Test
    public void buyingSendsAGuestToLogInAndAsksTheAgeForBeer() {
        Settings.setAuthorized(false, app());
        open(105);
        // getNextStartedActivity below must see only what the buy button starts.
        shadowOf(app()).clearNextStartedActivities();                 // the splash's own next screen
        activity.findViewById(R.id.btnBuy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        // A guest who confirms the age is sent to log in, and nothing reaches the basket.
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.Companion.getBasket().getListGoods().isEmpty());

        Settings.setAuthorized(true, app());
        activity.findViewById(R.id.btnBuy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(105, App.Companion.getBasket().getListGoods().get(0).productItem.getId());
        // After one confirmed purchase the age alert is no longer shown.
        assertFalse(Settings.isShowAgeRestrictionAlert(app()));
    }

    @Test
    public void ageConfirmationAndSurpriseGoThroughTheBuyChecks() {
        App.Companion.getBasket().setPickupPoint(Repository.getPointsSelfDelivery().get(0)); // beer is stopped there
        open(105);
        // The age question comes first, so the stop-list dialog appears only after the positive
        // button.
        activity.findViewById(R.id.btnBuy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(activity.getString(R.string.stop_list_message), dialogText());
        assertTrue(App.Companion.getBasket().getListGoods().isEmpty());

        // A guest's surprise goes through the same sign-in check as a purchase.
        Settings.setAuthorized(false, app());
        open(101);
        activity.findViewById(R.id.btnSurprise).performClick();
        idle(50);
        assertEquals(activity.getString(R.string.to_registration_message_order), dialogText());
        assertTrue(App.Companion.getBasket().getListGoods().isEmpty());
    }

    @Test
    public void surpriseSkipsAGroupWhoseModsAreAllStopped() {
        Repository.setModifiersInStop(List.of(1008, 1009));           // both flavours of "Пицца дня"
        open(103);
        activity.findViewById(R.id.btnSurprise).performClick();
        // With both mods stopped, the surprise picks nothing from that group, and the basket line
        // has no mods.
        assertTrue(App.Companion.getBasket().getListGoods().get(0).productItem.getSelectedModifiers().isEmpty());
    }

    @Test
    public void countersStopAtModAndGroupMax() {
        // A counter group starts with its whole group maximum left.
        assertEquals("Можно выбрать: 5", leftCount(2));
        // Four presses on a mod with a maximum of 3 stop at 3.
        for (int i = 0; i < 4; i++) plus(modRow(2, 0));               // Кетчуп: max_count 3
        // Three presses here stop at 2, because 3 + 2 fills the group's 5.
        for (int i = 0; i < 3; i++) plus(modRow(2, 1));               // Чесночный: group max 5
        assertEquals("3", value(modRow(2, 0)));
        assertEquals("2", value(modRow(2, 1)));
        assertEquals("Можно выбрать: 0", leftCount(2));
        // Taking one back frees one place in the group.
        minus(modRow(2, 1));
        assertEquals("Можно выбрать: 1", leftCount(2));
    }

    @Test
    public void limitedCheckboxGroupCountsWhatIsLeft() {
        // The group type is changed before open(), because the screen reads the groups when it is
        // built.
        Repository.getModGroupById(11).setSelectionType(ModGroupsAdapter.CHECKBOX_2);  // Добавки, max 3
        open(101);
        assertEquals("Можно выбрать: 3", leftCount(1));
        modRow(1, 0).findViewById(R.id.checkBox).performClick();      // Сыр
        assertEquals("Можно выбрать: 2", leftCount(1));
    }

    @Test
    public void percentModDiscountsProductAndMods() {
        modRow(0, 1).performClick();                                  // 40 см: 450 + 150
        modRow(1, 2).findViewById(R.id.checkBox).performClick();      // Без сыра: −10 %
        // (450 + 150) × 0.9 = 540, so the percentage applies to the product together with its
        // mods.
        assertEquals("В корзину за " + Utils.formatMoney(540), buyText());
    }

    @Test
    public void checkboxRowsFollowTheirOwnMods() {
        modRow(1, 0).findViewById(R.id.checkBox).performClick();      // Сыр on
        modRow(1, 1).findViewById(R.id.checkBox).performClick();      // Бекон on
        modRow(1, 0).findViewById(R.id.checkBox).performClick();      // Сыр off
        // Only bacon is left. Unticking cheese removes cheese's price, not the price of the row
        // ticked last.
        assertEquals("В корзину за " + Utils.formatMoney(450 + 60), buyText());
    }

    @Test
    public void surprisePicksModsAndPlaysAnimation() {
        activity.findViewById(R.id.btnSurprise).performClick();
        ProductItem added = App.Companion.getBasket().getListGoods().get(0).productItem;
        int sauces = 0;
        // Mods with id 1006 and up count as sauces, and the surprise fills their group to its
        // maximum of 5.
        for (SimpleModItem mod : added.getSelectedModifiers()) if (mod.getId() >= 1006) sauces += mod.getCount();
        assertEquals(5, sauces);

        Intent surprise = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurpriseActivity.class.getName(), surprise.getComponent().getClassName());
        // The animation screen gets the number of sauces as "sweet_count".
        assertEquals(5, surprise.getIntExtra("sweet_count", 0));
        SurpriseActivity surpriseActivity = Robolectric.buildActivity(SurpriseActivity.class, surprise).setup().get();
        // SurpriseActivity finishes by itself with RESULT_OK once its animation has run.
        idle(1500);
        assertTrue(surpriseActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(surpriseActivity).getResultCode());

        // Handing that result back to the product screen makes it close.
        shadowOf(activity).receiveResult(surprise, Activity.RESULT_OK, null);
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    private View modRow(int group, int mod) {
        idle(50);
        RecyclerView groups = activity.findViewById(R.id.rvMods);
        RecyclerView mods = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rvMods);
        return mods.findViewHolderForAdapterPosition(mod).itemView;
    }

    /**
     * The "Можно выбрать" label of a group, read after layout.
     */
    private String leftCount(int group) {
        idle(50);
        RecyclerView groups = activity.findViewById(R.id.rvMods);
        return ((TextView) groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.tvLeftCount)).getText().toString();
    }

    private String buyText() {
        return ((TextView) activity.findViewById(R.id.btnBuy)).getText().toString();
    }

    /** NumberPicker children: "−", the value, "+". */
    static void plus(View row) {
        // Child 2 is "+", child 0 is "−", and child 1 shows the value.
        picker(row).getChildAt(2).performClick();
    }

    static void minus(View row) {
        picker(row).getChildAt(0).performClick();
    }

    static String value(View row) {
        return ((TextView) picker(row).getChildAt(1)).getText().toString();
    }

    private static ViewGroup picker(View row) {
        // Takes either the picker itself or any view that contains one, such as the buy panel.
        return row.getId() == R.id.numberPicker ? (ViewGroup) row : row.findViewById(R.id.numberPicker);
    }
}
