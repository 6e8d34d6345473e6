/*
 * Builds and shows a bottom-sheet dialog for choosing when an order is delivered or picked up. The
 * constructor reads the preparation minutes and a display mode from settings for the given
 * delivery type. show() inflates the layout, colors it, applies working-hour limits and wires the
 * Save and Reset actions. Save turns the picked value into a display string for the listener and
 * stores its epoch seconds on the app-wide basket. Reset sends the nearest-time string and clears
 * that timestamp.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import ru.dixl0f0s.datetimepicker.DateTimePicker;
import ru.dalnedor.otf.App;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.DateTimePickerListener;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.core.settings.WorkTimeManager;

public class DateTimePickerDialog {
    /**
     * Mode values compared against the setting read in the constructor; DISABLED has no branch of
     * its own in show(), so it takes the date-and-time path like DATE_TIME.
     */
    public static final int DISABLED = 0;
    public static final int TIME = 1;
    public static final int DATE = 2;
    public static final int DATE_TIME = 3;
    private Context context;
    private DateTimePickerListener dateTimePickerListener;
    private TextView tvReset;
    private DateTimePicker dateTimePicker;
    private ConstraintLayout layout;
    private int mode;

    /**
     * Minutes added to the current time to get the earliest selectable moment.
     */
    private int orderPrepareTime;

    /**
     * Any delivery type other than DELIVERY takes both the preparation minutes and the mode from
     * the pickup settings.
     */
    public DateTimePickerDialog(Context context, DateTimePickerListener dateTimePickerListener, DeliveryType deliveryType) {
        this.context = context;
        this.dateTimePickerListener = dateTimePickerListener;
        if (deliveryType == DeliveryType.DELIVERY) {
            orderPrepareTime = WorkTimeManager.getMinTimeDelivery(context);
        } else {
            orderPrepareTime = WorkTimeManager.getMinTimePickup(context);
        }

        if (deliveryType == DeliveryType.DELIVERY) {
            mode = ParametersManager.getDateTimeDelivery(context);
        } else {
            mode = ParametersManager.getDateTimePickup(context);
        }
    }

    public void show() {
        BottomSheetDialog dialog = new BottomSheetDialog(context);

        // Set through the companion object, so the step applies at class level rather than to this
        // dialog's picker alone.
        DateTimePicker.Companion.setStepMinutes(WorkTimeManager.getMinTimeStep(context));

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker_date, null);
        dialog.setContentView(view);

        dialog.show();

        ButtonOTF btnSave = view.findViewById(R.id.btnSave);
        ImageView ivHandler = view.findViewById(R.id.ivHandler);
        tvReset = view.findViewById(R.id.tvReset);
        dateTimePicker = view.findViewById(R.id.dateTimePicker);
        layout = view.findViewById(R.id.layout);
        // setColors reads tvReset, dateTimePicker and layout, so it must run after these lookups.
        setColors();

        // A closing time starting with "0" (such as "01:00") means hours run past midnight, so no
        // min/max is set on the picker; Save is enabled per selection by canSelectTime instead.
        // startTime is fixed when the dialog opens, e.g. 23:20 plus 30 minutes gives 23:50.
        if (WorkTimeManager.isWorkTimeEnabled(context) && WorkTimeManager.getWorkTimeTo(context).startsWith("0")) {
            LocalTime startTime = LocalTime.now().plusMinutes(orderPrepareTime);
            dateTimePicker.setListener(selectedDate -> {
                btnSave.setEnabled(canSelectTime(startTime, selectedDate.toLocalTime()));
            });
        } else if (WorkTimeManager.isWorkTimeEnabled(context)) {
            // Opening and closing times are parsed as ISO times such as "10:00" and bound the
            // picker directly.
            dateTimePicker.setMinTime(LocalTime.parse(WorkTimeManager.getWorkTimeFrom(context), DateTimeFormatter.ISO_TIME));
            dateTimePicker.setMaxTime(LocalTime.parse(WorkTimeManager.getWorkTimeTo(context), DateTimeFormatter.ISO_TIME));
        }

        // TIME hides the date part and DATE hides the time part; other modes show both.
        if (mode == TIME) {
            dateTimePicker.setShowDate(false);
        } else if (mode == DATE) {
            dateTimePicker.setShowTime(false);
        }

        // Starts at now plus preparation minutes, e.g. 14:10 with 30 minutes gives 14:40.
        dateTimePicker.setStartDateTime(LocalDateTime.now().plusMinutes(orderPrepareTime));

        // The handle closes the sheet without saving anything.
        ivHandler.setOnClickListener(v -> dialog.dismiss());

        btnSave.setOnClickListener(v -> {
            String deliveryTime;
            // Hour and minute are zero-padded to two digits, e.g. 9:05 becomes "09" and "05".
            if (mode == TIME) {
                String hours = String.valueOf(dateTimePicker.getSelectedDate().getHour());
                if (hours.length() == 1) {
                    hours = "0" + hours;
                }
                String minutes = String.valueOf(dateTimePicker.getSelectedDate().getMinute());
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                deliveryTime = context.getString(R.string.time_format, hours, minutes);
            } else if (mode == DATE) {
                String dateSet;
                // Only the day-of-year is compared, so the same day number in a different year
                // also gets the today label.
                if (LocalDate.now().getDayOfYear() == dateTimePicker.getSelectedDate().getDayOfYear()) {
                    dateSet = "Сегодня";
                } else {
                    // Month name comes from the device's default locale, e.g. "05" followed by the
                    // full month name.
                    dateSet = dateTimePicker.getSelectedDate().format(DateTimeFormatter.ofPattern("dd MMMM"));
                }

                deliveryTime = dateSet;
            } else {
                String dateSet;
                if (LocalDate.now().getDayOfYear() == dateTimePicker.getSelectedDate().getDayOfYear()) {
                    dateSet = "Сегодня";
                } else {
                    dateSet = dateTimePicker.getSelectedDate().format(DateTimeFormatter.ofPattern("dd MMMM"));
                }

                String hours = String.valueOf(dateTimePicker.getSelectedDate().getHour());
                if (hours.length() == 1) {
                    hours = "0" + hours;
                }
                String minutes = String.valueOf(dateTimePicker.getSelectedDate().getMinute());
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                deliveryTime = context.getString(R.string.date_time_format, dateSet, hours, minutes);
            }

            // A null or empty setting falls back to the device zone; a non-empty id is passed to
            // ZoneId.of, which throws on an unknown id.
            String timezone = ParametersManager.getTimezone(context);
            ZoneId zoneId;
            if (timezone != null && !timezone.isEmpty()) {
                zoneId = ZoneId.of(timezone);
            } else {
                zoneId = ZoneId.systemDefault();
            }

            // The picked local date-time is read as a time in that zone, so the same picked value
            // gives different epoch seconds in different zones.
            ZonedDateTime zoneDateTime = dateTimePicker.getSelectedDate().atZone(zoneId);
            long secondsFrom1970 = zoneDateTime.toEpochSecond();

            App.Companion.getBasket().setDeliveryTimeTimestamp(secondsFrom1970);

            if (dateTimePickerListener != null) {
                dateTimePickerListener.onDateTimeSelected(deliveryTime);
            }

            // When the order timer is on and the chosen day is today by day-of-year, the stored
            // timer minutes are reset to 0.
            if (ParametersManager.isOrderTimerEnabled(context)) {
                if (LocalDate.now().getDayOfYear() == this.dateTimePicker.getSelectedDate().getDayOfYear()) {
                    Settings.setOrderTimerMinutes(0, context);
                }
            }

            dialog.dismiss();
        });

        // Reset sends the nearest-time text instead of a formatted value and clears the stored
        // timestamp, so no time is left on the basket.
        tvReset.setOnClickListener(v -> {
            if (dateTimePickerListener != null) {
                dateTimePickerListener.onDateTimeSelected(context.getString(R.string.nearest_time));
            }

            App.Companion.getBasket().setDeliveryTimeTimestamp(null);

            dialog.dismiss();
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * mutate() gives this layout its own drawable state, so the color filter does not carry over
     * to other users of the same background resource.
     */
    private void setColors() {
        tvReset.setTextColor(ColorManager.getAccentColor(context));
        dateTimePicker.setBackgroundColor(ColorManager.getDialogBackgroundColor(context));
        dateTimePicker.setColor(ColorManager.getBackgroundTextColor(context));
        Drawable drawable = layout.getBackground();
        drawable = drawable.mutate();
        drawable.setColorFilter(ColorManager.getDialogBackgroundColor(context), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Decides whether Save is allowed when working hours run past midnight; startTime is the
     * earliest start, selectedTime the picked time of day.
     */
    private boolean canSelectTime(LocalTime startTime, LocalTime selectedTime) {
        // 07:30 and 01:00 are fixed constants, not read from the working-hour settings.
        LocalTime boundary = LocalTime.of(7, 30);
        LocalTime nightLimit = LocalTime.of(1, 0);

        if (startTime.isBefore(nightLimit) || startTime.equals(nightLimit)) {
            if (startTime.isAfter(boundary)) {
                return selectedTime.isAfter(startTime);
            }
        }

        // Since 07:30 is after 01:00, this branch decides the result: a time passes if it is later
        // than startTime or earlier than 01:00. For a start of 23:50, 23:55 and 00:30 pass but
        // 12:00 fails; for a start of 00:20, both 00:10 (before 01:00) and 12:00 (after 00:20)
        // pass.
        if (boundary.isAfter(nightLimit)) {
            return selectedTime.isAfter(startTime) || selectedTime.isBefore(nightLimit);
        } else {
            return selectedTime.compareTo(startTime) >= 0;
        }
    }

    /**
     * Replaces the context used by later show() calls; the preparation minutes and mode read in
     * the constructor are not recomputed.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
