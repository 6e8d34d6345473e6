// Stand-in for the DateTimePicker library (ru.dixl0f0s.datetimepicker): day, hour and minute wheels from the start time on, within min/max time, in steps of minutes.
package ru.dixl0f0s.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class DateTimePicker extends LinearLayout {
    public static final Companion Companion = new Companion();
    private static final int DAYS = 7;
    private static int stepMinutes = 1;

    private final NumberPicker dayPicker, hourPicker, minutePicker;
    private final List<Integer> hours = new ArrayList<>(), minutes = new ArrayList<>();
    private LocalTime minTime = LocalTime.MIN, maxTime = LocalTime.MAX;
    private LocalDateTime start = LocalDateTime.now();
    private LocalDate firstDay;
    private LocalDateTime selected;
    private Consumer<LocalDateTime> listener;

    public static final class Companion {
        private Companion() {
        }

        public void setStepMinutes(int minutes) {
            stepMinutes = Math.max(1, minutes);
        }
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = column();
        hourPicker = column();
        minutePicker = column();
        select(null);
    }

    private NumberPicker column() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> select(LocalDateTime.of(
                firstDay.plusDays(dayPicker.getValue()),
                LocalTime.of(hours.get(hourPicker.getValue()), minutes.get(minutePicker.getValue())))));
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void setListener(Consumer<LocalDateTime> listener) {
        this.listener = listener;
    }

    public void setMinTime(LocalTime time) {
        minTime = time;
        select(selected);
    }

    public void setMaxTime(LocalTime time) {
        maxTime = time;
        select(selected);
    }

    public void setStartDateTime(LocalDateTime dateTime) {
        start = dateTime;
        select(null);
    }

    public void setShowDate(boolean show) {
        dayPicker.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowTime(boolean show) {
        hourPicker.setVisibility(show ? VISIBLE : GONE);
        minutePicker.setVisibility(show ? VISIBLE : GONE);
    }

    public void setColor(int color) {
        dayPicker.setTextColor(color);
        hourPicker.setTextColor(color);
        minutePicker.setTextColor(color);
    }

    public LocalDateTime getSelectedDate() {
        return selected;
    }

    /** First selectable minute of the day: min time, and on the start day not before the start, on a step. */
    private int firstMinute(LocalDate day) {
        LocalTime from = day.equals(start.toLocalDate()) && start.toLocalTime().isAfter(minTime) ? start.toLocalTime() : minTime;
        int minute = from.getHour() * 60 + from.getMinute() + (from.getSecond() > 0 || from.getNano() > 0 ? 1 : 0);
        return (minute + stepMinutes - 1) / stepMinutes * stepMinutes;
    }

    private int lastMinute() {
        return (maxTime.getHour() * 60 + maxTime.getMinute()) / stepMinutes * stepMinutes;
    }

    /** Moves the selection to the nearest allowed moment (the earliest one for null) and rebuilds the wheels. */
    private void select(LocalDateTime wanted) {
        firstDay = firstMinute(start.toLocalDate()) > lastMinute() ? start.toLocalDate().plusDays(1) : start.toLocalDate();
        LocalDate day = wanted == null || wanted.toLocalDate().isBefore(firstDay) ? firstDay
                : wanted.toLocalDate().isAfter(firstDay.plusDays(DAYS - 1)) ? firstDay.plusDays(DAYS - 1) : wanted.toLocalDate();
        int first = firstMinute(day), last = lastMinute();
        int minute = wanted == null ? first : wanted.getHour() * 60 + wanted.getMinute();
        minute = Math.max(first, Math.min(last, minute)) / stepMinutes * stepMinutes;
        hours.clear();
        minutes.clear();
        for (int m = first; m <= last; m += stepMinutes) {
            if (hours.isEmpty() || hours.get(hours.size() - 1) != m / 60) hours.add(m / 60);
            if (m / 60 == minute / 60) minutes.add(m % 60);
        }
        String[] days = new String[DAYS];
        for (int i = 0; i < DAYS; i++) days[i] = firstDay.plusDays(i).format(DateTimeFormatter.ofPattern("EE, d MMM"));
        fill(dayPicker, days, (int) (day.toEpochDay() - firstDay.toEpochDay()));
        fill(hourPicker, twoDigits(hours), hours.indexOf(minute / 60));
        fill(minutePicker, twoDigits(minutes), minutes.indexOf(minute % 60));
        selected = LocalDateTime.of(day, LocalTime.of(minute / 60, minute % 60));
        if (listener != null) listener.accept(selected);
    }

    private static String[] twoDigits(List<Integer> values) {
        String[] labels = new String[values.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.format("%02d", values.get(i));
        return labels;
    }

    private static void fill(NumberPicker picker, String[] labels, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
    }
}
