/*
 * Checks the bowl constructor screen against constructor 3 from the stub backend: the cells chosen
 * in its sections set the buy button's price, buying adds constructor items to the shared basket,
 * a missing required choice is refused with a dialog, and a screen opened without an id finishes.
 * The helpers open the screen and reach a cell through two nested RecyclerViews, running the main
 * looper first so their view holders exist. findViewHolderForAdapterPosition returns null for rows
 * that are not laid out, and the tall screen qualifier gives every section room to be laid out.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.core.model.ConstructorItem;

/** The stand-in's constructor 3: base (required, one of), protein (checkboxes), toppings (counters). */
@Config(qualifiers = "w360dp-h1600dp")
public class ConstructorActivityTest extends ShopTest {

    @Test
    public void buildsBowlAndAddsToBasket() {
        ConstructorActivity activity = open(3);
        cell(activity, 0, 0).performClick();                                 // Рис 150
        cell(activity, 1, 0).findViewById(R.id.checkBox).performClick();     // Лосось 200
        ProductActivityTest.plus(cell(activity, 2, 0));                      // Авокадо 60
        ProductActivityTest.plus(cell(activity, 2, 0));
        // 470 is 150 + 200 + 2 × 60: one base, one protein and two toppings at the prices noted
        // above.
        assertEquals(activity.getString(R.string.add_to_basket, Utils.formatMoney(470)),
                ((TextView) activity.findViewById(R.id.btnBuy)).getText().toString());

        activity.findViewById(R.id.btnBuy).performClick();
        // Gives the add-to-basket work a second of looper time before the basket is read.
        idle(1000);
        assertEquals(1, App.Companion.getBasket().getConstructorsList().size());
        assertTrue(activity.isFinishing());
    }

    /** Bowls bought three at once share one id: they print, and removing the id removes all three. */
    @Test
    public void bowlsBoughtTogetherPrintAndAreRemovedTogether() {
        ConstructorActivity activity = open(3);
        cell(activity, 0, 0).performClick();
        ((NumberPicker) activity.findViewById(R.id.layoutBuy).findViewById(R.id.numberPicker)).setValue(3);
        activity.findViewById(R.id.btnBuy).performClick();
        idle(1000);
        List<ConstructorItem> bowls = App.Companion.getBasket().getConstructorsList();
        assertEquals(3, bowls.size());
        // Each bowl's sections print through toString.
        assertTrue(bowls.get(0).getSectionsList().get(0).toString().startsWith("Section{"));

        // The assertion below reads the list fetched before removal, so it passes only if
        // getConstructorsList returns the basket's live list.
        App.Companion.getBasket().removeConstructorProduct(bowls.get(0).getTempIdProduct());
        assertTrue(bowls.isEmpty());
    }

    @Test
    public void requiredSectionMustBeChosen() {
        ConstructorActivity activity = open(3);
        View buy = activity.findViewById(R.id.btnBuy);
        // Nothing is chosen in the required base section, so the click shows a dialog instead of
        // adding a bowl.
        buy.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("В группе \"Основа\" не выбрано ни одного пункта", message.getText().toString());
        assertTrue(App.Companion.getBasket().getConstructorsList().isEmpty());
        // A protein alone leaves the base empty and the button goes disabled; choosing the second
        // base cell then enables it.
        cell(activity, 1, 0).findViewById(R.id.checkBox).performClick();
        assertFalse(buy.isEnabled());
        cell(activity, 0, 1).performClick();
        assertTrue(buy.isEnabled());
    }

    @Test
    public void withoutConstructorIdClosesAtOnce() {
        // Built with no intent extras, so there is no PARAM_ID to read.
        ConstructorActivity activity = Robolectric.buildActivity(ConstructorActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static ConstructorActivity open(int id) {
        Intent intent = new Intent(app(), ConstructorActivity.class).putExtra(ConstructorActivity.PARAM_ID, id);
        ConstructorActivity activity = Robolectric.buildActivity(ConstructorActivity.class, intent).setup().get();
        // Lets the sections load and lay out before tests reach into them.
        idle(50);
        return activity;
    }

    private static View cell(ConstructorActivity activity, int section, int cell) {
        idle(50);
        RecyclerView sections = activity.findViewById(R.id.rvSections);
        // Each section row holds its own cells list; a holder for a position that is not laid out
        // is null and would throw here.
        RecyclerView cells = sections.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.rvCells);
        return cells.findViewHolderForAdapterPosition(cell).itemView;
    }
}
