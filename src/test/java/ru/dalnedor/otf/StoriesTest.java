package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The catalog's stories row against the stand-in's stories 1 and 2. */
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

    private static int stroke(RecyclerView row, int position) {
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
        return holder == null ? -1 : ((MaterialCardView) holder.itemView).getStrokeWidth();
    }

    private static void idleReal(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }
}
