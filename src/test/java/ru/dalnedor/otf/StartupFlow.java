package ru.dalnedor.otf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the start-up screens as Robolectric hosts them: activities only record the intents they start. */
final class StartupFlow {
    private StartupFlow() {
    }

    /** Runs the main looper (Retrofit answers and frames come there) until done holds, for at most 20 s. */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("Timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** The intent of the next activity started, waiting for it. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the splash with the given intent and returns the intent of the screen it routes to. */
    static Intent runSplash(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return nextStarted();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }
}
