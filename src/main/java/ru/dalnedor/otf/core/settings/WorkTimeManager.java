/*
 * Stores the venue's working hours, closed-venue message and minimum delivery, pickup and step
 * times in a private preferences file named work_time, separate from the default preferences used
 * by Settings. saveSettings writes all six values from a WorkSettings at once and converts the
 * three minimum-time strings to ints with fallbacks. The getters read the values back, padding
 * one-digit hours and substituting a resource text when no message is stored. The
 * SharedPreferences instance is cached statically on first use, so later calls reuse it whatever
 * Context they pass.
 */
package ru.dalnedor.otf.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.model.WorkSettings;

/**
 * Вспомогательный класс для хранения настроек рабочего времени
 */

public class WorkTimeManager {
    private static final String TAG = "OTF_WorkTimeManager";
    private static final String PREF_NAME = "work_time";
    public static final String PARAM_WORK_TIME_FROM = "workTimeFrom";
    public static final String PARAM_WORK_TIME_TO = "workTimeTo";
    public static final String PARAM_WORK_TIME_MESSAGE = "workTimeMessage";
    public static final String PARAM_MIN_TIME_DELIVERY = "minTimeDelivery";
    public static final String PARAM_MIN_TIME_PICKUP = "minTimePickup";
    public static final String PARAM_MIN_TIME_STEP = "minTimeStep";


    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getPreferences(Context context) {
        // Opened lazily from the first Context given; the same name and mode always refer to one
        // app-wide file, so reusing the cached instance is equivalent.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    /**
     * Сохранение настроек рабочего времени
     */
    public static void saveSettings(Context context, WorkSettings workSettings) {
        // Null settings leave the stored values untouched instead of clearing them.
        if (workSettings == null) return;

        // Missing or non-numeric minimum times fall back to 90, 90 and 10 minutes, the same
        // defaults the getters use when nothing is stored.
        getPreferences(context).edit()
                .putString(PARAM_WORK_TIME_FROM, workSettings.getWorkTimeFrom())
                .putString(PARAM_WORK_TIME_TO, workSettings.getWorkTimeTo())
                .putString(PARAM_WORK_TIME_MESSAGE, workSettings.getWorkTimeMessage())
                .putInt(PARAM_MIN_TIME_DELIVERY, parseInt(workSettings.getMinTimeDelivery(), 90))
                .putInt(PARAM_MIN_TIME_PICKUP, parseInt(workSettings.getMinTimePickup(), 90))
                .putInt(PARAM_MIN_TIME_STEP, parseInt(workSettings.getMinTimeStep(), 10))
                .apply();
    }

    /**
     * Время от
     *
     * @param context контекст
     * @return строка вида 09:00
     */
    public static String getWorkTimeFrom(Context context) {
        String timeFrom = getPreferences(context).getString(PARAM_WORK_TIME_FROM, "");
        // Pads a one-digit hour: "9:00" has length 4 and a colon, so it becomes "09:00"; "09:00"
        // or an unset empty string pass unchanged.
        if (timeFrom.contains(":") && timeFrom.length() == 4) {
            timeFrom = "0" + timeFrom;
        }
        return timeFrom;
    }

    /**
     * Время до
     *
     * @param context контекст
     * @return строка вида 09:00
     */
    public static String getWorkTimeTo(Context context) {
        String timeTo = getPreferences(context).getString(PARAM_WORK_TIME_TO, "");

        // Same padding as getWorkTimeFrom, so "8:30" is returned as "08:30".
        if (timeTo.contains(":") && timeTo.length() == 4) {
            timeTo = "0" + timeTo;
        }

        return timeTo;
    }

    /**
     * Текст, который будет показываться в случае закрытого заведения
     *
     * @param context контекст
     * @return сохранённый текст или текст по умолчанию из ресурсов
     */
    public static String getWorkTimeMessage(Context context) {
        String workTimeMessage = getPreferences(context).getString(PARAM_WORK_TIME_MESSAGE, "");
        if (workTimeMessage.isEmpty()) {
            // Any literal backslash-n pair in the resource text is turned into a real line break;
            // a stored non-empty message is returned without this replacement.
            workTimeMessage = context.getString(R.string.work_time_message)
                    .replace("\\n", "\n");
        }
        return workTimeMessage;
    }

    /**
     * Проверка, что время начала и окончания работы заданы
     *
     * @param context контекст
     * @return true, если оба времени содержат ":"
     */
    public static boolean isWorkTimeEnabled(Context context) {
        // Unset times read as empty strings, which contain no colon, so if either time is missing
        // the result is false.
        return getWorkTimeFrom(context).contains(":") && getWorkTimeTo(context).contains(":");
    }

    public static int getMinTimeDelivery(Context context) {
        // Returns 90 minutes, like the pickup getter below, if saveSettings has never run.
        return getPreferences(context).getInt(PARAM_MIN_TIME_DELIVERY, 90);
    }

    public static int getMinTimePickup(Context context) {
        return getPreferences(context).getInt(PARAM_MIN_TIME_PICKUP, 90);
    }

    public static int getMinTimeStep(Context context) {
        return getPreferences(context).getInt(PARAM_MIN_TIME_STEP, 10);
    }

    private static int parseInt(String text, int defaultValue) {
        int value = defaultValue;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for bad text, so
            // both yield the default. Only non-empty unparsable text such as "1h" is logged; null
            // and empty input fall back silently.
            value = Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            if (text != null && !text.isEmpty()) {
                Log.e(TAG, "Не удалось распарсить строку:" + text);
            }
        }
        return value;
    }
}
