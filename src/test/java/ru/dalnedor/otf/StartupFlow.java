package ru.dalnedor.otf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the start-up screens as Robolectric hosts them: activities only record the intents they start. */
final class StartupFlow {
    private StartupFlow() {
    }

    /**
     * Waits through BackendTest.await until the given number of wall-clock milliseconds has
     * passed.
     */
    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        BackendTest.await(() -> System.currentTimeMillis() >= end);
    }

    /** The intent of the next activity started, waiting for it. */
    static Intent nextStarted() {
        // getNextStartedActivity takes the intent off the queue. The lambda therefore keeps the
        // intent it polled in this array rather than fetching it again.
        Intent[] next = new Intent[1];
        BackendTest.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the splash with the given intent and returns the intent of the screen it routes to. */
    static Intent runSplash(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return nextStarted();
    }

    static String screen(Intent intent) {
        // The short class name is relative to the package, hence values such as ".SplashActivity".
        return intent.getComponent().getShortClassName();
    }
}
