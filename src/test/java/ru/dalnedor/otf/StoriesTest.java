/*
 * Robolectric tests of the catalog's stories row and the full-screen story viewer. The row, read
 * from MainActivity, draws unviewed stories with a card stroke and drops it once a story is
 * opened. The viewer is a Compose screen, driven through its semantics tree and synthetic touches.
 * Helpers find a clickable node by its label, tap at a fraction of the width and read a row's
 * stroke, while await and idle let asynchronous loads and recomposition catch up. The backend's
 * stories setting is switched on once for the whole class.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** The catalog's stories row against the stand-in's stories 1 and 2. */
public class StoriesTest extends ShopTest {

    /**
     * Runs once before the class, so every test's main screen shows the stories row.
     */
    @BeforeClass
    public static void showStories() {
        backend.setSetting("isShowStories", true);
    }

    @Test
    public void rowOpensStoryAndKeepsItsViewedState() {
        RecyclerView row = startMain().findViewById(R.id.rvPromo);
        // Both stories start unviewed, each drawn with a stroke wider than zero.
        assertTrue(stroke(row, 0) > 0 && stroke(row, 1) > 0);
        // Clicking row 1 starts the viewer at page 1 and clears that story's stroke in the row,
        // which stays open.
        Intent viewer = clickStory(row, 1);
        assertEquals(StoriesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("page", -1));
        await(() -> stroke(row, 1) == 0);

        RecyclerView again = startMain().findViewById(R.id.rvPromo);  // the server sends the stories unviewed
        // A second of real time lets the server's reply arrive before the viewed state is checked.
        StartupFlow.idleFor(1000);
        assertEquals(0, stroke(again, 1));
        assertTrue(stroke(again, 0) > 0);
    }

    @Test
    public void viewerStepsThroughImagesAndStoriesAndActsOnButtons() {
        RecyclerView row = startMain().findViewById(R.id.rvPromo);
        ShadowChoreographer.setPaused(true);  // frames only as the test moves the clock, not an image's 5 s at each idle
        // The viewer is built from the very intent the row click started, so it opens at the first
        // story.
        StoriesActivity viewer = Robolectric.buildActivity(StoriesActivity.class, clickStory(row, 0)).setup().get();
        await(() -> node(viewer, "Заказать Маргариту") != null);
        await(() -> ShadowLog.getLogsForTag("StoriesImageDebug").stream()
                .anyMatch(log -> log.msg.equals("Coil loading state Success")));  // the picture is shown
        tap(viewer, 0.75f);                                             // story 1 has two images
        idle(300);
        // The second image of the first story carries no such button.
        assertNull(node(viewer, "Подробнее об акции"));
        tap(viewer, 0.75f);                                             // past its last image: story 2, now viewed
        // The main screen left open above shows story 2 as viewed once the viewer reaches it.
        await(() -> node(viewer, "Зоны доставки") != null && stroke(row, 1) == 0);

        click(viewer, "Зоны доставки");
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The button opens an in-app web page at the delivery-zones link.
        assertTrue(web.getStringExtra("link").endsWith("/static/zones.html"));

        idle(500);                                                      // the page turn settles
        tap(viewer, 0.1f);                                              // the left quarter goes back
        await(() -> node(viewer, "Заказать Маргариту") != null);
        click(viewer, "Заказать Маргариту");
        Intent product = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3, product.getIntExtra("action_type", 0));
        // The order button sends the main screen an action of type 3 with ID 101.
        assertEquals(101, product.getIntExtra("action_id", 0));

        // The close button is found by the icon_close string, which the node finder matches among
        // its semantics.
        click(viewer, viewer.getString(R.string.icon_close));
        assertTrue(viewer.isFinishing());

        // A page past the last of the two stories opens the first one.
        Intent past = new Intent(app(), StoriesActivity.class).putExtra("page", 2);
        StoriesActivity first = Robolectric.buildActivity(StoriesActivity.class, past).setup().get();
        await(() -> node(first, "Заказать Маргариту") != null);
    }

    /**
     * The Compose view is the first child of the content frame's first child; node and tap rely on
     * this layout.
     */
    private static View composeView(StoriesActivity viewer) {
        return ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The clickable (merged) node whose semantics hold the text or content description, or null. */
    private static SemanticsNode node(StoriesActivity viewer, String label) {
        View root = composeView(viewer);                                // added at the first frame
        if (root == null) return null;
        // Merged semantics are walked, so a button's text and its click action sit on the same
        // node.
        for (SemanticsNode n : SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) root).getSemanticsOwner(), true, true))
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && n.getConfig().toString().contains(label)) return n;
        return null;
    }

    private static void click(StoriesActivity viewer, String label) {
        // The click action is invoked directly instead of through touch; a missing label throws
        // here instead of failing an assertion.
        node(viewer, label).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        idle(20);
    }

    /** A short tap across the middle of the story, at the given fraction of its width. */
    private static void tap(StoriesActivity viewer, float x) {
        View view = composeView(viewer);
        long t = SystemClock.uptimeMillis();
        // For a width of 1000 px and x of 0.75, the touch lands at 750 px, halfway down.
        float px = view.getWidth() * x, py = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        // The up follows the down by 50 ms at the same point, so it is a short press with no
        // movement.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        idle(20);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView row = main.findViewById(R.id.rvPromo);
        // Row 1 must be bound too, or stroke would return -1 for it.
        await(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == 2
                && row.findViewHolderForAdapterPosition(1) != null);
        return main;
    }

    private static Intent clickStory(RecyclerView row, int position) {
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the intent the click started, taking it off the shadow's queue, or null if none
        // was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static int stroke(RecyclerView row, int position) {
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
        // -1 for an unbound row lets polling callers keep waiting instead of throwing.
        return holder == null ? -1 : ((MaterialCardView) holder.itemView).getStrokeWidth();
    }
}
