package ru.dalnedor.otf.core.listener;

/**
 * Receives the chosen delivery time as the text shown to the user.
 */
public interface DateTimePickerListener {
    void onDateTimeSelected(String dateTimeText);
}
