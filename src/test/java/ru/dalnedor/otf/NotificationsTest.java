package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.service.FirebaseMessagingServiceOTF;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.database.entity.NotificationEntity;
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository;
import ru.dalnedor.otf.data.model.PreviewNotify;
import ru.dalnedor.otf.data.model.request.PreviewNotifyRequest;

/** The notification list and detail, and push messages. */
public class NotificationsTest extends SignedInTest {

    /** As the splash does: the previews go to the Repository and, unread, to the database. */
    private List<PreviewNotify> loadPreviews() throws Exception {
        List<PreviewNotify> list = App.Companion.getApi().getPreviewNotifyList(new PreviewNotifyRequest(PHONE)).execute().body().getPreviewNotifyList();
        Repository.setNotificationsPreviewList(list);
        NotificationEntityRepository repository = KoinJavaComponent.get(NotificationEntityRepository.class);
        for (PreviewNotify notify : list) repository.insertPush(notify.toDatabaseEntity(App.Companion.getAppID()));
        // Inserts complete off the main thread; the count matches the list only if the table
        // started empty.
        await(() -> repository.getProjectPushes(App.Companion.getAppID()).size() == list.size());
        return list;
    }

    @Test
    public void listShowsPreviewsMarksThemReadAndOpensDetail() throws Exception {
        List<PreviewNotify> previews = loadPreviews();
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNotifications);
        // The list fills after its data is read, so rows are awaited.
        await(() -> list.getChildCount() > 0);
        assertEquals(previews.size(), list.getAdapter().getItemCount());
        assertEquals(previews.get(0).getTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.tvPushTitle)).getText().toString());

        NotificationEntityRepository repository = KoinJavaComponent.get(NotificationEntityRepository.class);
        // Opening the list marks every stored notification read.
        await(() -> repository.getProjectPushes(App.Companion.getAppID()).stream().allMatch(NotificationEntity::isRead));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailNotificationActivity.class.getName(), detail.getComponent().getClassName());
        // 0 is what getIntExtra gives when the extra is missing.
        assertEquals(previews.get(0).getId(), detail.getIntExtra("notice_id", 0));
    }

    @Test
    public void detailLoadsNotificationFromServer() throws Exception {
        PreviewNotify first = loadPreviews().get(0);
        Intent intent = new Intent(context, DetailNotificationActivity.class).putExtra("notice_id", first.getId());
        DetailNotificationActivity activity = Robolectric.buildActivity(DetailNotificationActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tvPushTitle);
        await(() -> title.getText().length() > 0);
        assertEquals(first.getTitle(), title.getText().toString());
        assertEquals(first.getMessage(), ((TextView) activity.findViewById(R.id.tvPushMessage)).getText().toString());
    }

    @Test
    public void detailOfAnUnknownOrClosedNotificationLeavesTheScreenAlone() throws Exception {
        Intent unknown = new Intent(context, DetailNotificationActivity.class).putExtra("notice_id", 9999);
        DetailNotificationActivity activity = Robolectric.buildActivity(DetailNotificationActivity.class, unknown).setup().get();
        // No answer shows on screen for an unknown id, so a fixed time stands in for waiting on
        // one.
        StartupFlow.idleFor(500);
        // The unknown id leaves the title empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.tvPushTitle)).getText().toString());

        PreviewNotify withImage = loadPreviews().stream().filter(n -> !n.getImageUrl().isEmpty()).findFirst().get();
        Intent intent = new Intent(context, DetailNotificationActivity.class).putExtra("notice_id", withImage.getId());
        ActivityController<DetailNotificationActivity> closed = Robolectric.buildActivity(DetailNotificationActivity.class, intent).create();
        closed.destroy();                                             // left before the answer came
        // The answer arrives after the activity is destroyed; the test passes if nothing throws.
        StartupFlow.idleFor(500);
    }

    private static RemoteMessage push(String title, int actionType, int actionID) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("contentText", "Текст");
        data.putString("actionType", String.valueOf(actionType));
        data.putString("actionID", String.valueOf(actionID));
        // Data values are strings, as in an FCM data message.
        return new RemoteMessage(data);
    }

    /** Each notification's tap must open the splash with its own push's deep link. */
    @Test
    public void eachPushNotificationOpensItsOwnDeepLink() {
        FirebaseMessagingServiceOTF service = Robolectric.setupService(FirebaseMessagingServiceOTF.class);
        service.onMessageReceived(push("Заказ", 4, 101));
        service.onMessageReceived(push("Акция", 2, 1));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> links = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            assertTrue(tap.getBooleanExtra("opened_from_notification", false));
            // Keyed by title, since the notifications come back in no set order; the list is
            // sorted below.
            links.add(n.extras.getString(Notification.EXTRA_TITLE) + ":" + tap.getIntExtra("action_type", 0) + "/" + tap.getIntExtra("action_id", 0));
        }
        links.sort(null);
        // Sorted: "Акция" comes before "Заказ".
        assertEquals(List.of("Акция:2/1", "Заказ:4/101"), links);
    }

    /** A push's picture is loaded before its notification is shown; messages arrive off the main thread. */
    @Test
    public void pushWithPictureShowsIt() throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "Акция");
        // The picture lies on the stub's static path beside the API path.
        data.putString("bigImage", backend.baseUrl().replace("apifrontend/v2/", "static/img/push-1.png"));
        FirebaseMessagingServiceOTF service = Robolectric.setupService(FirebaseMessagingServiceOTF.class);
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        // If the worker has not finished in 20 s, the check below runs anyway and fails.
        worker.join(20_000);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getAllNotifications().get(0).getLargeIcon());
    }

    /** A push's tap opens the splash, which stores the new notification unread beside those known, for the list and badge. */
    @Test
    public void pushTapStoresNewNotificationUnread() throws Exception {
        int id = placeOrder();
        int known = loadPreviews().size();
        backend.advanceMinutes(30);
        String title = "Заказ №" + id + " выполнен";
        Robolectric.setupService(FirebaseMessagingServiceOTF.class).onMessageReceived(push(title, 4, id));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();

        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        NotificationEntityRepository repository = KoinJavaComponent.get(NotificationEntityRepository.class);
        // The splash fetches the previews again and stores the new one.
        await(() -> repository.getProjectPushes(App.Companion.getAppID()).size() > known);
        List<NotificationEntity> stored = repository.getProjectPushes(App.Companion.getAppID());
        // Exactly one more: the known notifications are not stored twice.
        assertEquals(known + 1, stored.size());
        assertTrue(stored.stream().anyMatch(n -> n.getTitle().equals(title) && !n.isRead()));
        assertTrue(Repository.getPreviewNotifies().stream().anyMatch(n -> n.getTitle().equals(title)));
    }

    @Test
    public void newTokenIsSentToServer() throws Exception {
        Robolectric.setupService(FirebaseMessagingServiceOTF.class).onNewToken("token-42");
        assertEquals("token-42", Settings.getFirebaseToken(context));
        // The token reaches the server after onNewToken returns, so the server's copy is polled.
        await(() -> {
            try {
                return "token-42".equals(App.Companion.getApi().getUserInformation(new UserRequest(PHONE)).execute().body().getToken());
            } catch (java.io.IOException e) {
                // Wrapped so the call fits a BooleanSupplier.
                throw new AssertionError(e);
            }
        });
    }
}
