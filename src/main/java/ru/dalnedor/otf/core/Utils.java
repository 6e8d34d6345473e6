/*
 * Static helpers shared across screens. They read screen size, set the status bar color, animate a
 * view's height open and shut, and check a Retrofit response, showing an error dialog through
 * MessageManager on failure. They also test "HH:mm" strings against a time window, adjust and
 * classify colors, format money and bonus text with the current currency from LocalizationManager,
 * and render the app icon to a bitmap. The methods keep no state of their own, and
 * checkResponseSuccess is the only one that writes Settings, for a single error code.
 */
package ru.dalnedor.otf.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.ColorUtils;
import androidx.core.text.HtmlCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Response;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.model.response.CommonResult;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.Settings;

public class Utils {

    /**
     * Reads the default display's metrics into a fresh DisplayMetrics and returns its pixel width;
     * getScreenHeight below does the same for the pixel height.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Установка цвета статус бара
     */
    public static void setColorStatusBar(Context context, final int color) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException; a null window makes the call a no-op.
        Window window = ((Activity) context).getWindow();
        if (window == null)
            return;

        window.setStatusBarColor(color);
    }

    /**
     * Открыть
     *
     * @param height целевая высота, -1 — по размеру содержимого
     */
    public static void expand(final View v, int height) {
        // Measuring first makes getMeasuredHeight usable when the caller passes -1 to expand to
        // the content's own height.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (height == -1) {
            height = v.getMeasuredHeight();
        }
        final int targetHeight = height;

        // The view is made visible before the animation starts so its growing layout height is
        // drawn from the first frame.
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newHeight = (int) (targetHeight * interpolatedTime);
                // Height grows linearly with interpolated time. On the final frame it switches to
                // WRAP_CONTENT instead of a fixed pixel value, so the view can still resize with
                // its content after expanding.
                v.getLayoutParams().height = newHeight >= targetHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : newHeight;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Закрыть
     */
    public static void collapse(final View v, int speedAnimation) {
        // Starts from the current measured height; a view that was never measured reports 0 and
        // collapses at once.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets height 0 and GONE so the view takes no space afterwards.
                // Earlier frames shrink it linearly, e.g. 200 px at time 0.25 becomes 150 px.
                if (interpolatedTime == 1) {
                    v.getLayoutParams().height = 0;
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        if (speedAnimation != -1) {
            a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        } else {
            a.setDuration(0);
        }
        v.startAnimation(a);
    }

    /**
     * Reports failures in the plain error dialog rather than the closing variant.
     */
    public static boolean checkResponseSuccess(Activity activity, Response response) {
        return checkResponseSuccess(activity, response, false);
    }

    /**
     * Returns true when the response can be used. A null response or a null body shows a fixed
     * apology tagged Err-1-1 or Err-1-2, and a CommonResult body with isSuccess false shows its
     * own error description. The close flag picks showCloseErrorDialog over showErrorDialog.
     * Bodies of any other type pass without inspection.
     */
    public static boolean checkResponseSuccess(Activity activity, Response response, boolean close) {
        if (response == null) {
            if (close)
                MessageManager.showCloseErrorDialog(activity, activity.getResources().getString(R.string.app_error_sorry) + " Err-1-1");
            else
                MessageManager.showErrorDialog(activity, activity.getResources().getString(R.string.app_error_sorry) + " Err-1-1");
            return false;
        }

        if (response.body() == null) {
            if (close)
                MessageManager.showCloseErrorDialog(activity, activity.getResources().getString(R.string.app_error_sorry) + " Err-1-2");
            else
                MessageManager.showErrorDialog(activity, activity.getResources().getString(R.string.app_error_sorry) + " Err-1-2");
            return false;
        }

        if (response.body() instanceof CommonResult) {
            CommonResult result = (CommonResult) response.body();

            if (!result.isSuccess()) {
                String err = result.getErrDescription();

                // One specific error description is treated as success and returns true with no
                // dialog; equals is called on getErrDescription, so the description must not be
                // null here.
                if (result.getErrDescription().equals("Пользователь не найден")) {
                    return true;
                } else {
                    // An empty description is replaced by a placeholder so the dialog never shows
                    // blank text.
                    if (err.isEmpty()) {
                        err = "[Текст описания ошибки отсутствует]";
                    }

                    // Error code 215 also clears the stored city id, city name and project id
                    // before the dialog is shown.
                    if (result.errorCode == 215) {
                        Settings.setCityID(-1, activity);
                        Settings.setCityName(null, activity);
                        Settings.setProjectID(null, activity);
                    }

                    if (close)
                        MessageManager.showCloseErrorDialog(activity, err);
                    else
                        MessageManager.showErrorDialog(activity, err);
                    return false;
                }
            }
        }

        return true;
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() == null)
            return;

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Валидация времени по интервалу
     */
    public static boolean checkTimeRange(String timeFrom, String timeTo, String timeToCheck) {
        // Если время указано как 8:00 то нужно добавить 0
        if (timeFrom.length() == 4)
            timeFrom = "0" + timeFrom;

        // Bounds are padded only when the hour has one digit; other short forms stay as given and
        // then fail the pattern test below.
        if (timeTo.length() == 4)
            timeTo = "0" + timeTo;

        // The checked time gets both parts padded: "8:5" becomes "08:5", then "08:05".
        if (timeToCheck.length() < 5) {
            String[] parts = timeToCheck.split(":");

            if (parts.length == 2) {
                if (parts[0].length() < 2) {
                    timeToCheck = "0" + timeToCheck;
                }

                if (parts[1].length() < 2) {
                    timeToCheck = timeToCheck.replace(":", ":0");
                }
            }
        }


        // Returns true when the checked time lies strictly inside the window. It also returns true
        // when any of the three strings fails the HH:mm pattern, so malformed input counts as
        // inside.
        boolean enabled = false;

        if (timeFrom.matches("([0-1][0-9]|2[0-3]):([0-5][0-9]|[0-9])") && timeTo.matches("([0-1][0-9]|2[0-3]):([0-5][0-9]|[0-9])") && timeToCheck.matches("([0-1][0-9]|2[0-3]):([0-5][0-9]|[0-9])")) {
            int minutesFrom = 0;
            int minutesTo = 0;

            int minutesToCheck = (Integer.parseInt(timeToCheck.split(":")[0]) * 60) + Integer.parseInt(timeToCheck.split(":")[1]);
            minutesFrom = Integer.parseInt(timeFrom.split(":")[0]) * 60 + Integer.parseInt(timeFrom.split(":")[1]);
            minutesTo = Integer.parseInt(timeTo.split(":")[0]) * 60 + Integer.parseInt(timeTo.split(":")[1]);
            // Интервал переходит через полночь
            if (minutesFrom > minutesTo) {
                minutesTo += 24 * 60;
                if (minutesToCheck < minutesFrom) {
                    minutesToCheck += 24 * 60;
                }
            }

            // check
            if (minutesToCheck > minutesFrom && minutesToCheck < minutesTo) {
                enabled = true;
            }
        } else {
            enabled = true;
        }

        return enabled;
    }

    /**
     * Keeps hue and saturation and cuts the HSV value to a tenth. The result is opaque, since
     * HSVToColor without an alpha argument sets alpha to 255.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.1f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * Replaces only the alpha, setting it to 100 of 255 (about 39% opacity) and leaving RGB
     * unchanged.
     */
    public static int opacityColor(int color) {
        return ColorUtils.setAlphaComponent(color, 100);
    }

    /**
     * Формат для отображения денежных единиц
     */
    public static String formatMoney(float money) {
        // Pattern "0" with up to two fraction digits drops trailing zeros: 12.0 prints "12" and
        // 12.5 prints "12.5" with the default locale's decimal separator. The currency code is
        // HTML, so it is decoded to plain text before being appended after a space.
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.getDefault()));
        df.setMaximumFractionDigits(2);

        return df.format(money) + " " + HtmlCompat.fromHtml(LocalizationManager.getCurrency().getCodeHTML(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
    }

    /**
     * Формат для отображения денежных единиц
     */
    public static String formatMoney(String money) {
        // Null yields an empty string rather than a lone currency sign; any other text is appended
        // to unchanged.
        if (money == null)
            return "";

        return money + " " + HtmlCompat.fromHtml(LocalizationManager.getCurrency().getCodeHTML(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
    }

    /**
     * Формат для отображения бонусов
     */
    public static String formatBonuses(float bonuses) {
        // Same number formatting as formatMoney, so 3.0 prints "3" and the word form depends on
        // that printed text.
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.getDefault()));
        df.setMaximumFractionDigits(2);
        String formattedBonuses = df.format(bonuses);
        // Picks the Russian plural form from the last printed character; 11 to 14 and any number
        // ending in them take "баллов". A fraction such as "2.5" is judged by its last digit.
        char lastCharacter = formattedBonuses.charAt(formattedBonuses.length() - 1);
        // A '1' in the next-to-last place marks the teens, so 12 and 112 take "баллов" while 21
        // takes "балл" and 22 takes "балла". In "2.1" that place holds the separator, so the last
        // digit alone decides.
        boolean isTeen = formattedBonuses.length() > 1 && formattedBonuses.charAt(formattedBonuses.length() - 2) == '1';

        if (isTeen || lastCharacter == '0' || lastCharacter == '5' || lastCharacter == '6' || lastCharacter == '7' || lastCharacter == '8' || lastCharacter == '9') {
            return formattedBonuses + " баллов";
        } else if (lastCharacter == '1') {
            return formattedBonuses + " балл";
        } else if (lastCharacter == '2' || lastCharacter == '3' || lastCharacter == '4') {
            return formattedBonuses + " балла";
        }

        return formattedBonuses + " баллов";
    }

    /**
     * Проверка, является ли цвет темный или светлый
     */
    public static boolean isColorDark(int color) {
        // Uses the 0.299/0.587/0.114 luma weights; darkness above 0.2 means luma below 204 of 255.
        // White gives 0 and counts as light, while mid-gray 128 gives about 0.5 and counts as
        // dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness > 0.2) {
            return true; // It's a dark color
        } else {
            return false; // It's a light color
        }
    }

    /**
     * Получить иконку приложения в битмапе
     */
    public static Bitmap getAppIconBitmap(Context context) {
        // The icon loaded from the application info fixes the bitmap size. Adaptive icons get
        // their background and foreground stacked in that order; other icons are drawn from the
        // launcher mipmap as a single layer.
        Drawable appIconDrawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
        LayerDrawable layerDrawable;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appIconDrawable instanceof AdaptiveIconDrawable) {
            Drawable backgroundDr = ((AdaptiveIconDrawable) appIconDrawable).getBackground();
            Drawable foregroundDr = ((AdaptiveIconDrawable) appIconDrawable).getForeground();

            Drawable[] layers = new Drawable[2];
            layers[0] = backgroundDr;
            layers[1] = foregroundDr;

            layerDrawable = new LayerDrawable(layers);
        } else {
            Drawable layers[] = new Drawable[1];
            layers[0] = context.getDrawable(R.mipmap.ic_launcher);

            layerDrawable = new LayerDrawable(layers);
        }

        // Both sides use the intrinsic width, so the bitmap is square and the layer stack is
        // stretched to fill it; ARGB_8888 keeps transparency.
        Bitmap appIconBitmap = Bitmap.createBitmap(appIconDrawable.getIntrinsicWidth(), appIconDrawable.getIntrinsicWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(appIconBitmap);
        layerDrawable.setBounds(0, 0, appIconDrawable.getIntrinsicWidth(), appIconDrawable.getIntrinsicWidth());
        layerDrawable.draw(canvas);

        return appIconBitmap;
    }
}
