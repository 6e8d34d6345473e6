/*
 * Checks that MainViewModel.startWork, once the active network reports a validated connection,
 * leads to exactly one run of the unique work "observe order status", and that this run ends as
 * SUCCEEDED.
 */
package ru.dalnedor.otf.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.List;

import ru.dalnedor.otf.CheckoutTestBase;

public class MainViewModelTest extends CheckoutTestBase {

    @Test
    public void startWorkRunsTheOrderStatusObserver() throws Exception {
        loadShop();
        // A device's connected network is validated; Robolectric's has no capabilities until a test gives them.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        MainViewModel viewModel = KoinJavaComponent.get(MainViewModel.class);
        viewModel.startWork(app);
        // Runs the main-looper tasks due within three simulated seconds, so anything startWork
        // posts or delays on the main thread has run before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        WorkManager workManager = WorkManager.getInstance(app);
        // Polls until exactly one work entry exists under the unique name and has finished.
        // Finished means succeeded, failed or cancelled. The future's checked exceptions are
        // rethrown unchecked so the lambda can throw them.
        await(() -> {
            try {
                List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("observe order status").get();
                return infos.size() == 1 && infos.get(0).getState().isFinished();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The wait above ends on any finished state, not only SUCCEEDED. A FAILED or CANCELLED run
        // therefore stops it and shows up here as a state mismatch.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfosForUniqueWork("observe order status").get().get(0).getState());
    }
}
