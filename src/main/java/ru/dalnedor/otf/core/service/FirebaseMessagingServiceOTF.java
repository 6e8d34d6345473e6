/*
 * Turns Firebase Cloud Messaging data messages into system notifications and keeps the device
 * token in step with the server. onMessageReceived reads the title, text, image URL, channel and
 * action values from the data map. It loads the image synchronously, picks a channel, and hands
 * everything to sendNotification. The posted notification reopens SplashActivity carrying the
 * action type and id as extras. onNewToken stores the new token, subscribes to the "android"
 * topic, and, when authorization allows, sends the token to the server, whose reply updates the
 * stored user ID.
 */
package ru.dalnedor.otf.core.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.SplashActivity;
import ru.dalnedor.otf.core.model.request.SetDeviceTokenRequest;
import ru.dalnedor.otf.core.model.response.SetDeviceTokenResponse;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.StatisticsRepository;

/**
 * Сервис обработки сообщений из Firebase Cloud Messaging и создания обычных Push-уведомлений
 */
public class FirebaseMessagingServiceOTF extends FirebaseMessagingService {

    private static final String TAG = "otf_FCM";
    /**
     * Resolved through Koin once per service instance, when the constructor runs.
     */
    private final StatisticsRepository statisticsRepository;

    /**
     * Reset at the start of every message, so an image from an earlier push is never reused.
     */
    private Bitmap bitmap;

    public FirebaseMessagingServiceOTF() {
        statisticsRepository = KoinJavaComponent.get(StatisticsRepository.class);
    }

    /**
     * Получение сообщения из FCM
     *
     * @param remoteMessage Объект, представляющий сообщение
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        statisticsRepository.logNotificationReceived();

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Both stay 0 when the payload lacks the matching key.
        int actionType = 0;
        int actionID = 0;

        Map<String, String> data = remoteMessage.getData();
        Log.d(TAG, "Data: " + data.toString());

        String bigImage = data.get("bigImage");
        String title = data.get("title");
        String contentText = data.get("contentText");

        String channel = data.get("channel");

        if (data.containsKey("actionType")) {
            // A value that is not a whole number throws NumberFormatException here, before any
            // notification is built.
            actionType = Integer.parseInt(data.get("actionType"));
        }
        if (data.containsKey("actionID")) {
            actionID = Integer.parseInt(data.get("actionID"));
        }

        // Messages arrive on a worker thread, so the image is loaded here before the notification
        // is built. A message without an image, or whose image fails to load, gets none.
        bitmap = null;
        if (bigImage != null && !bigImage.isEmpty()) {
            try {
                bitmap = Glide.with(this)
                        .asBitmap()
                        .load(bigImage)
                        .submit()
                        .get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The channel must exist before the builder is given its id; on Android 8+ a notification
        // on an unknown channel is not shown.
        String channelId = createNotificationChannel(channel);

        sendNotification(
                bitmap,
                title,
                contentText,
                actionType,
                actionID,
                channelId
        );
    }

    /**
     * Returns "<package>.promo" unless channel equals "order_status", in which case it returns
     * "<package>.order_status". The choice sits inside the version check, so below Android 8 the
     * promo id is always returned, even for "order_status". Creating a channel that already exists
     * only refreshes its name, so calling this for every message is harmless.
     */
    private String createNotificationChannel(String channel) {
        String channelId = getPackageName() + ".promo";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.notifications_chanel_promo);
            if (channel != null && channel.equals("order_status")) {
                channelId = getPackageName() + ".order_status";
                channelName = getString(R.string.notifications_chanel_order_status);
            }

            NotificationChannel mChannel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
        return channelId;
    }

    /**
     * Конструирует и отправляет уведомление
     */
    private void sendNotification(
            Bitmap image,
            String title,
            String contentText,
            int actionType,
            int actionID,
            String channelID) {

        Log.d(TAG, "begin sendNotification method. title: " + title + "; contentText: " + contentText);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, SplashActivity.class);
        // A service has no activity task, so NEW_TASK is needed to start one; CLEAR_TASK also
        // drops any open screens, so SplashActivity becomes the root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("opened_from_notification", true);
        intent.putExtra("action_type", actionType);
        intent.putExtra("action_id", actionID);
        // The notification id is also the request code, so each push keeps its own extras.
        int notificationId = new Random().nextInt();
        // Android 12+ requires an explicit mutability flag; FLAG_IMMUTABLE keeps the extras
        // exactly as set above.
        PendingIntent dataIntent = PendingIntent.getActivity(this, notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE);

        // Null fields become empty strings, so the builder never gets null text.
        if (contentText == null) contentText = "";

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelID)
                        .setContentTitle(title == null ? "" : title)
                        .setContentText(contentText)
                        .setLargeIcon(image)
                        .setSmallIcon(R.drawable.ic_notify)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(dataIntent);

        // With a picture, the expanded view shows it full size; otherwise BigTextStyle lets long
        // text expand.
        if (image != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
        }


        // Each push uses a fresh random id, so pushes stack instead of replacing one another; two
        // pushes would collide only if they drew the same number.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d(TAG, "Firebase token received");

        // Saved first, so the token is stored even when it is not sent to the server below.
        Settings.setFirebaseToken(token, this);

        FirebaseMessaging.getInstance().subscribeToTopic("android");

        // Sends unless authorization is enabled and the user has neither skipped it nor logged in.
        // Example: authorization on, user not logged in and not skipped gives false, so nothing is
        // sent.
        boolean needToUpdateFirebaseToken =
                (!ParametersManager.isAuthorizationEnabled(this) ||
                        Settings.isAuthSkipped(this) ||
                        Settings.isAuthorized(this));

        if (needToUpdateFirebaseToken) {
            updateFirebaseToken(token);
        }
    }

    private void updateFirebaseToken(String token) {
        // Uses the locally stored user ID, which the server's reply may replace in onResponse.
        SetDeviceTokenRequest request = new SetDeviceTokenRequest(Settings.getUserID(this), token);
        App.Companion.getApi().setDeviceToken(request).enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<SetDeviceTokenResponse> call, Response<SetDeviceTokenResponse> response) {
                // Three checks must all pass: HTTP success, a non-null body, and the body's own
                // success flag; each failure is only logged.
                if (!response.isSuccessful()) {
                    Log.e("OTF_", "Ошибка обновления токена на сервере: " + response.errorBody());
                    return;
                }

                if (response.body() == null) {
                    Log.e("OTF_", "Ошибка обновления токена на сервере: пустой ответ от сервера");
                    return;
                }

                if (!response.body().isSuccess()) {
                    Log.e("OTF_", "Ошибка обновления токена на сервере: " + response.body().errDescription);
                    return;
                }

                // The client ID the server returns becomes the stored user ID; the application
                // context is used because the callback runs after the request completes.
                Settings.setUserID(response.body().getClientID(), getApplicationContext());
            }

            @Override
            public void onFailure(@NonNull Call<SetDeviceTokenResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                Log.e("OTF_", "Ошибка обновления токена на сервере: " + t.getLocalizedMessage());
            }
        });
    }
}
