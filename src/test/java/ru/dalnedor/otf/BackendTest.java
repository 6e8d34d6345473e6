package ru.dalnedor.otf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.stub.BackendStub;

/** Runs a test class against the backend stand-in, which the app reaches through otf.api.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /** The stand-in's test user. */
    protected static final String PHONE = "79990000000";
    /**
     * One stub per test class, shared by all its tests; settings changed on it last until changed
     * back.
     */
    protected static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // As on a device, Retrofit then hands its callbacks to the main looper, not OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
        // A device always has a default handler, which Crashlytics hands uncaught exceptions on to;
        // without one it exits the test JVM (Firebase sessions cannot bind their service here).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        backend = BackendStub.start(0);
        // Set before the first test's Application is created, so the app reaches the stub.
        System.setProperty("otf.api.url", backend.baseUrl());
        System.setProperty("otf.socket.url", backend.socketUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** App.onCreate starts Koin for each test's Application; a process starts it once. */
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Runs the main looper (Retrofit answers and frames come there) until done holds, for at most 20 s. */
    protected static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            // Fails the test once 20 s have passed without done holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(20);
            try {
                // idle only moves the looper's clock; the real sleep gives the stub and network
                // threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last run delivers what the final answer posted.
        idle(20);
    }

    /**
     * Advances the paused main looper's clock by millis and runs the tasks that come due.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The message of the dialog shown last. */
    protected static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
