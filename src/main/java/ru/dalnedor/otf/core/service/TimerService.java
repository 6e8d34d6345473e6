/*
 * Foreground service that counts down the minutes until an order is delivered or ready, shown as
 * an ongoing notification with a progress bar and the order status. A start intent carries
 * "minutes" and "deliveryType". It creates the channel, enters the foreground and starts a
 * CountDownTimer that ticks once a minute. Each tick updates the static progress, lowers
 * minutesLeft and requests the order list; a successful reply sets the static status and redraws
 * the notification. An intent with action "STOP", sent by the notification's close button, cancels
 * the timer and clears the stored minutes. When the timer ends, a separate finish notification is
 * posted.
 */
package ru.dalnedor.otf.core.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.MainActivity;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.ListResult;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.request.GetOrdersRequest;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.Settings;

public class TimerService extends Service {

    /**
     * Percentage from 0 to 100 drawn by getNotification; static, so it outlives a single service
     * instance.
     */
    private static int progress = 0;
    /**
     * Status line shown in tvOrderStatus; it stays empty until an order request succeeds.
     */
    private static String status = "";

    private CountDownTimer countDownTimer;
    private int minutesLeft = 0;
    /**
     * 0 selects the delivery wording in getMinutesText; any other value selects the
     * ready-for-pickup wording.
     */
    private int deliveryType = 0;

    /**
     * The timer notification keeps this id so updateNotification replaces it in place. The finish
     * notification uses the second id, so it survives stopForeground(true), which removes only
     * this one.
     */
    private int NOTIFICATION_TIMER_ID = 1;
    private int NOTIFICATION_FINISH_TIMER_ID = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getAction() != null && intent.getAction().equals("STOP")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Stored minutes are reset to 0 both here and in onFinish, so a stopped or finished
            // timer is not stored as still running.
            Settings.setOrderTimerMinutes(0, getApplicationContext());
            stopForeground(true);
        } else {
            // A missing "minutes" extra gives 0, and CountDownTimer then calls onFinish right
            // after start without any tick.
            minutesLeft = intent.getIntExtra("minutes", 0);
            deliveryType = intent.getIntExtra("deliveryType", 0);
            createNotificationChannel();

            // From the API level above TIRAMISU, i.e. Android 14, a foreground service must state
            // its type, so the typed overload is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                startForeground(NOTIFICATION_TIMER_ID, getNotification(getMinutesText(), true), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(NOTIFICATION_TIMER_ID, getNotification(getMinutesText(), true));
            }

            // A restart replaces the running countdown instead of adding a second one.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every 60 s; the first onTick runs at once on start.
            countDownTimer = new CountDownTimer(minutesLeft * 60000, 60000L) {

                final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);

                @Override
                public void onTick(long millisUntilFinished) {
                    // Progress is computed before the decrement, so it lags by one minute. Example
                    // with 30 minutes: first tick gives (30-30)/30 = 0% and leaves 29; the next
                    // gives (30-29)/30*100 = 3%.
                    progress = calculateProgress(intent.getIntExtra("minutes", 0) - minutesLeft, intent.getIntExtra("minutes", 0));
                    minutesLeft--;
                    // The notification is redrawn only when the order request succeeds, so with no
                    // stored phone or a failed request the minutes and progress shown do not
                    // change.
                    updateOrderList();
                }

                @Override
                public void onFinish() {
                    Settings.setOrderTimerMinutes(0, TimerService.this);
                    remoteViews.setProgressBar(R.id.deliveryProgress, 100, 100, false);
                    // Posted before stopForeground removes the timer notification, so a finish
                    // message remains on screen.
                    sendFinishNotification();
                    stopForeground(true);
                }

                private int calculateProgress(int currentProgress, int totalMinutes) {
                    // The division is done in double and the result is truncated to int: 10 of 30
                    // minutes gives 33.
                    return (int) ((double) currentProgress / totalMinutes * 100);
                }
            }.start();
        }
        // NOT_STICKY: if the system kills the service, it is not restarted and the countdown is
        // lost.
        return Service.START_NOT_STICKY;
    }

    private void sendFinishNotification() {
        Notification finishNotification = new NotificationCompat.Builder(this, getPackageName() + ".timer")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(LocalizationManager.getOrderTimerFinishText(this))
                .setSmallIcon(R.drawable.ic_notify)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(LocalizationManager.getOrderTimerFinishText(this)))
                .build();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_FINISH_TIMER_ID, finishNotification);
    }

    private Notification getNotification(String text, boolean managed) {

        Intent mainIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);

        final Intent stopSelf = new Intent(this, TimerService.class);
        stopSelf.setAction("STOP");

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        remoteViews.setProgressBar(R.id.deliveryProgress, 100, progress, false);
        remoteViews.setTextViewText(R.id.tvOrderStatus, status);

        // The request code differs from the activity intent's 0, and the "STOP" action routes the
        // tap to onStartCommand's stop branch.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 1, stopSelf, PendingIntent.FLAG_IMMUTABLE);

        // When managed is true, minute-by-minute updates do not sound again, and the notification
        // cannot be swiped away.
        return new NotificationCompat.Builder(this, getPackageName() + ".timer")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setCustomContentView(remoteViews)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .addAction(0, "Закрыть", stopPendingIntent)
                .setOnlyAlertOnce(managed)
                .setAutoCancel(managed)
                .setOngoing(managed)
                .build();
    }

    private String getMinutesText() {
        if (deliveryType == 0) {
            // When minutesLeft reaches 0, formatTime returns "", so the sentence ends right after
            // "через ".
            return "Ваш заказ будет доставлен приблизительно через " + formatTime(minutesLeft);
        } else {
            return "Ваш заказ будет готов через " + formatTime(minutesLeft);
        }
    }

    private void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_TIMER_ID, getNotification(getMinutesText(), true));
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    getPackageName() + ".timer",
                    "Таймер готовности заказа",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Example: 125 gives formatHours(2) "2 часа" plus " " plus formatMinutes(5) "5 минут", i.e. "2
     * часа 5 минут". 60 gives "1 час " with a trailing space, because 0 minutes formats as "".
     */
    public static String formatTime(int minutes) {
        if (minutes < 60) {
            return formatMinutes(minutes);
        } else {
            int hours = minutes / 60;
            minutes = minutes % 60;
            return formatHours(hours) + " " + formatMinutes(minutes);
        }
    }

    /**
     * Russian plural forms: returns "" for 0; numbers whose last two digits are 10..19 get
     * "минут"; a last digit of 1 gets "минуту"; 2..4 get "минуты"; the rest get "минут". Examples:
     * 21 gives "21 минуту", 12 gives "12 минут", 23 gives "23 минуты".
     */
    public static String formatMinutes(int minutes) {
        if (minutes == 0) return "";
        // 11..14 take the genitive plural
        if (minutes % 100 / 10 == 1) return minutes + " минут";
        int n = minutes % 10;
        if (n < 5 && n != 0) {
            if (n == 1) return minutes + " минуту";
            return minutes + " минуты";
        }
        return minutes + " минут";
    }

    /**
     * Same rules as formatMinutes, but 0 is not special-cased and gives "0 часов"; formatTime only
     * calls this with at least 1 hour.
     */
    public static String formatHours(int hours) {
        // 11..14 take the genitive plural
        if (hours % 100 / 10 == 1) return hours + " часов";
        int n = hours % 10;
        if (n < 5 && n != 0) {
            if (n == 1) return hours + " час";
            return hours + " часа";
        }
        return hours + " часов";
    }

    private void updateOrderList() {
        String phoneNumber = Settings.getUserPhone(this);
        // Without a stored phone number no request is made, and the status stays as it was.
        if (phoneNumber == null || phoneNumber.isEmpty()) return;
        App.Companion.getApi().getOrders(new GetOrdersRequest(phoneNumber)).enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<ListResult<OrderInfo>> call, @NonNull Response<ListResult<OrderInfo>> response) {
                if (Utils.checkResponseSuccess(null, response) && !response.body().getItems().isEmpty()) {
                    // Only the first order in the list is read; an empty list leaves the status as
                    // it was. The status is static, so it survives between service instances.
                    status = String.format("Статус заказа: %s", response.body().getItems().get(0).getStatusDescription());
                    updateNotification();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListResult<OrderInfo>> call, @NonNull Throwable t) {
                // A network failure is only printed, so the notification keeps its previous status
                // and minutes.
                t.printStackTrace();
            }
        });
    }
}
