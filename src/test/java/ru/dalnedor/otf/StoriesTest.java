package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;

import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.data.database.dao.StoryEntityDAO;

/** The catalog's stories row and the viewer: story 1 has two images and a product button, story 2 one image, a promo and a link button. */
public class StoriesTest extends ShopTest {

    @BeforeClass
    public static void showStories() {
        backend.setSetting("isShowStories", true);
    }

    @Test
    public void rowOpensStoryAndKeepsItsViewedState() {
        RecyclerView row = startMain().findViewById(R.id.rvPromo);
        assertTrue(stroke(row, 0) > 0 && stroke(row, 1) > 0);
        Intent viewer = clickStory(row, 1);
        assertEquals(StoriesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("page", -1));
        waitUntil(() -> stroke(row, 1) == 0);

        RecyclerView again = startMain().findViewById(R.id.rvPromo);  // the server sends the stories unviewed
        idleReal(1000);
        assertEquals(0, stroke(again, 1));
        assertTrue(stroke(again, 0) > 0);
    }

    @Test
    public void tapsStepThroughImagesThenStories() {
        StoriesActivity viewer = openViewer(0);
        tap(viewer, 0.9f);                                            // second image of story 1
        assertNotNull(node(viewer, "Заказать Маргариту"));
        tap(viewer, 0.9f);
        waitUntil(() -> node(viewer, "Подробнее об акции") != null);
        waitUntil(() -> ((StoryEntityDAO) KoinJavaComponent.get(StoryEntityDAO.class)).getStories().get(1).isViewed());
        tap(viewer, 0.1f);
        waitUntil(() -> node(viewer, "Заказать Маргариту") != null);
    }

    @Test
    public void eachImagePlaysItsFullTimeWithSpinnerWhileLoading() throws Exception {
        StoriesActivity viewer = openViewer(0);
        long start = SystemClock.uptimeMillis();
        long deadline = System.currentTimeMillis() + 30_000;
        boolean spinner = false;
        while (node(viewer, "Подробнее об акции") == null) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            spinner |= node(viewer, null) != null;
            idle(50);
            Thread.sleep(5);
        }
        assertTrue(SystemClock.uptimeMillis() - start >= 10_000);      // two images of 5 s each
        assertTrue(spinner);
    }

    @Test
    public void buttonsOpenProductPromoAndLinkAndCloseFinishes() {
        StoriesActivity first = openViewer(0);
        click(node(first, "Заказать Маргариту"));
        Intent product = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, product.getFlags());
        assertEquals(3, product.getIntExtra("action_type", 0));
        Robolectric.buildActivity(MainActivity.class, product).setup();
        Intent opened = StartupFlow.nextStarted();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, new Gson().fromJson(opened.getStringExtra("product"), ProductItem.class).getId());

        StoriesActivity second = openViewer(1);
        click(node(second, "Подробнее об акции"));
        Intent promo = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(2, promo.getIntExtra("action_type", 0));
        assertEquals(1, promo.getIntExtra("action_id", 0));
        click(node(second, "Зоны доставки"));
        Intent link = shadowOf(second).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getStringExtra("link").endsWith("/static/zones.html"));

        assertFalse(second.isFinishing());
        click(node(second, "Закрыть"));
        assertTrue(second.isFinishing());
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView row = main.findViewById(R.id.rvPromo);
        waitUntil(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == 2
                && row.findViewHolderForAdapterPosition(1) != null);
        return main;
    }

    private static Intent clickStory(RecyclerView row, int position) {
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    private StoriesActivity openViewer(int page) {
        StoriesActivity viewer = Robolectric.buildActivity(StoriesActivity.class,
                clickStory(startMain().findViewById(R.id.rvPromo), page)).setup().get();
        waitUntil(() -> node(viewer, "Закрыть") != null);
        return viewer;
    }

    private static int stroke(RecyclerView row, int position) {
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
        return holder == null ? -1 : ((MaterialCardView) holder.itemView).getStrokeWidth();
    }

    private static View composeRoot(StoriesActivity viewer) {
        ViewGroup content = viewer.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** A tap at the given fraction of the width, half way down. */
    private static void tap(StoriesActivity viewer, float x) {
        View root = composeRoot(viewer);
        long t = SystemClock.uptimeMillis();
        float px = root.getWidth() * x, py = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        idle(1000);
    }

    /** The shown node whose text or description contains the given text; with null, the loading spinner. */
    private static SemanticsNode node(StoriesActivity viewer, String text) {
        List<SemanticsNode> todo = new ArrayList<>();
        todo.add(((ViewRootForTest) composeRoot(viewer)).getSemanticsOwner().getRootSemanticsNode());
        while (!todo.isEmpty()) {
            SemanticsNode n = todo.remove(0);
            SemanticsConfiguration c = n.getConfig();
            if (text == null ? c.contains(SemanticsProperties.INSTANCE.getProgressBarRangeInfo())
                    : c.contains(SemanticsProperties.INSTANCE.getText()) && c.get(SemanticsProperties.INSTANCE.getText()).toString().contains(text)
                    || c.contains(SemanticsProperties.INSTANCE.getContentDescription()) && c.get(SemanticsProperties.INSTANCE.getContentDescription()).contains(text)) {
                return n;
            }
            todo.addAll(n.getChildren());
        }
        return null;
    }

    private static void click(SemanticsNode node) {
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        idle(100);
    }

    private static void idleReal(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }
}
