/*
 * Shows themed modal AlertDialogs for errors, plain messages and yes/no confirmations. Each
 * builder chooses the dark or light dialog style from whether the configured background color is
 * dark. It tints the whole message with the background text color through a span, and recolors the
 * buttons with the accent color in an OnShowListener. Every show call swallows BadTokenException,
 * so a dialog requested for a window that can no longer host one is dropped silently. The error
 * and splash variants all route into showDialog(context, text, boolean), which can finish the
 * hosting activity when OK is pressed.
 */
package ru.dalnedor.otf.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.net.SocketTimeoutException;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.settings.ColorManager;

public class MessageManager {

    /**
     * A socket timeout gets a fixed lost-connection message, and any other throwable shows its
     * localized message under an "Ошибка" line. A null message is concatenated as the text "null".
     */
    public static void showErrorDialog(Activity activity, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            showDialog(activity, "Потеряно соединение с сервером");
        } else {
            showDialog(activity, "Ошибка\n" + t.getLocalizedMessage());
        }
    }

    public static void showErrorDialog(Context context, String text) {
        showDialog(context, text);
    }

    /**
     * Non-cancelable variant whose OK button finishes the activity, so the user cannot stay on the
     * screen behind the error.
     */
    public static void showCloseErrorDialog(Activity activity, String text) {
        showDialog(activity, text, true);
    }

    /**
     * Always closes the activity on OK. For non-timeout errors the text is prefixed with the
     * caller-supplied method label, e.g. method "login" and message "refused" give "login:
     * refused".
     */
    public static void showSplashErrorDialog(Activity activity, Throwable t, String method) {
        if (t instanceof SocketTimeoutException) {
            showDialog(activity, "Потеряно соединение с сервером", true);
        } else {
            showDialog(activity, method + ": " + t.getLocalizedMessage(), true);
        }
    }

    public static void showDialog(Context context, String text) {
        showDialog(context, text, false);
    }

    /**
     * A null context returns without showing anything, so callers may pass a context that may
     * already be gone.
     */
    public static void showDialog(Context context, String text, boolean needToCloseActivity) {
        if (context == null)
            return;

        // The background brightness decides the theme, so the dialog chrome matches the app's
        // configured colors rather than the system theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                Utils.isColorDark(ColorManager.getBackgroundColor(context)) ? R.style.DialogDark : R.style.DialogLight);
        SpannableString spannableString = new SpannableString(text);
        // The span runs from 0 to the full length, so every character of the message takes the
        // background text color.
        spannableString.setSpan(new
                ForegroundColorSpan(ColorManager.getBackgroundTextColor(context)), 0 , spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When the activity must close, back and outside taps are disabled so OK is the only exit.
        // If the context is not an Activity, OK just cancels the dialog instead.
        builder.setMessage(spannableString)
                .setCancelable(!needToCloseActivity)
                .setPositiveButton("ОК", (dialog, id) -> {
                    if (needToCloseActivity && context instanceof Activity) {
                        ((Activity) context).finish();
                    } else {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        // Buttons exist only after the dialog is shown, so their color is applied in the show
        // listener rather than on the builder.
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(context));
        });
        // BadTokenException is raised when the window token is no longer valid; the dialog is
        // simply not shown in that case.
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException ignored) { }
    }

    /**
     * Fills in "Да" and "Нет" as the button labels and delegates to the full overload.
     */
    public static void showConfirmationDialog(Context context, String text, DialogInterface.OnClickListener positiveClick,
                                              DialogInterface.OnClickListener negativeClick, boolean showCancel) {
        showConfirmationDialog(context,
                text,
                "Да", positiveClick,
                "Нет", negativeClick,
                showCancel);
    }

    /**
     * Full confirmation builder. The optional neutral button uses the cancel string with no
     * listener, so pressing it only dismisses the dialog.
     */
    public static void showConfirmationDialog(Context context,
                                              String text,
                                              String positiveText,
                                              DialogInterface.OnClickListener positiveClick,
                                              String negativeText,
                                              DialogInterface.OnClickListener negativeClick,
                                              boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                Utils.isColorDark(ColorManager.getBackgroundColor(context)) ? R.style.DialogDark : R.style.DialogLight);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new
                ForegroundColorSpan(ColorManager.getBackgroundTextColor(context)), 0 , spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableString);
        builder.setNegativeButton(negativeText, negativeClick);
        builder.setPositiveButton(positiveText, positiveClick);
        if (showCancel) {
            builder.setNeutralButton(R.string.cancel, null);
        }
        AlertDialog alertDialog = builder.create();
        // Positive and negative buttons are always tinted. The neutral one is tinted only when it
        // was added, matching the showCancel check on the builder.
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(context));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(context));
            if (showCancel) {
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ColorManager.getAccentColor(context));
            }
        });
        try {
            alertDialog.show();
        }catch (WindowManager.BadTokenException ignored) { }
    }

    /**
     * Same layout as the full confirmation dialog plus a title, which gets the same text-color
     * span over its whole length.
     */
    public static void showConfirmationDialogWithTitle(Context context, String title, String text, String positiveText,
                                              DialogInterface.OnClickListener positiveClick,
                                              String negativeText,
                                              DialogInterface.OnClickListener negativeClick,
                                              boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                Utils.isColorDark(ColorManager.getBackgroundColor(context)) ? R.style.DialogDark : R.style.DialogLight);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new
                ForegroundColorSpan(ColorManager.getBackgroundTextColor(context)), 0 , spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new
                ForegroundColorSpan(ColorManager.getBackgroundTextColor(context)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableTitle);
        builder.setMessage(spannableString);
        builder.setNegativeButton(negativeText, negativeClick);
        builder.setPositiveButton(positiveText, positiveClick);
        if (showCancel) {
            builder.setNeutralButton(R.string.cancel, null);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(context));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(context));
            if (showCancel) {
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ColorManager.getAccentColor(context));
            }
        });
        try {
            alertDialog.show();
        }catch (WindowManager.BadTokenException ignored) { }
    }

    /**
     * Confirmation without the neutral cancel button.
     */
    public static void showConfirmationDialog(Context context, String question, DialogInterface.OnClickListener positiveClick,
                                              DialogInterface.OnClickListener negativeClick) {
        showConfirmationDialog(context, question, positiveClick, negativeClick, false);
    }

    /**
     * Fixed informational dialog whose message comes from the stop-list string resource, with a
     * single OK button that just dismisses.
     */
    public static void showStopListDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                Utils.isColorDark(ColorManager.getBackgroundColor(context)) ? R.style.DialogDark : R.style.DialogLight);
        SpannableString spannableString = new SpannableString(context.getString(R.string.stop_list_message));
        spannableString.setSpan(new
                ForegroundColorSpan(ColorManager.getBackgroundTextColor(context)), 0 , spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableString);
        builder.setPositiveButton(R.string.ok, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(context));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(context));
        });
        try {
            alertDialog.show();
        }catch (WindowManager.BadTokenException ignored) { }
    }
}
