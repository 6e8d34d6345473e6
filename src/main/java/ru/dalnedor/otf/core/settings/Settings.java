/*
 * Persists the app's client-side state in the default SharedPreferences of the given Context. The
 * last basket, search history, saved addresses and stop list are stored as Gson JSON strings,
 * while user profile fields, city, project, splash images and tokens are stored as primitives.
 * Every setter writes through apply(), so getters see the change at once while the disk write
 * happens in the background. Address deletion reads the whole JSON list, edits it in memory and
 * writes it back. Static fields hold the products-in-stop list and copies of the last user name
 * and phone set in this process, and nothing here loads them from storage.
 */
package ru.dalnedor.otf.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.Basket;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.Address;

public class Settings {

    /**
     * Keys under which the values live in the default preferences; renaming one leaves values
     * already stored under the old key unreachable.
     */
    private static final String PARAM_LAST_BASKET = "param_last_basket";
    private static final String PARAM_HISTORY_DRAFT = "history_draft";
    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_USER_NAME = "user_name";
    private static final String PARAM_USER_PHONE = "user_phone";
    private static final String PARAM_USER_SEX = "user_sex";
    private static final String PARAM_USER_EMAIL = "user_email";
    private static final String PARAM_USER_BONUS_BALANCE = "user_bonus_balance";
    private static final String PARAM_USER_DATE_OF_BIRTH = "user_date_of_birth";
    private static final String PARAM_USER_IS_AUTHORIZED = "user_is_authorized";
    private static final String PARAM_USER_SUBSCRIPTION_DAYS_LEFT = "user_subscription_days_left";
    private static final String PARAM_USER_SUBSCRIPTION_STATUS = "user_subscription_status";
    private static final String PARAM_APP_NEW_LINK = "app_new_link";
    private static final String PARAM_STOP_LIST = "stoplist";
    private static final String PARAM_FIREBASE_TOKEN = "firebase_token";
    private static final String PARAM_CLIENT_TOKEN = "clientToken";

    /**
     * Serialises the whole basket with Gson into one JSON string that getLastSavedBasket reads
     * back, replacing any basket saved earlier.
     */
    public static void saveLastBasket(Basket basket, Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(basket, new TypeToken<Basket>() {
        }.getType());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_LAST_BASKET, json).apply();
    }

    public static Basket getLastSavedBasket(Context context) {
        Gson gson = new Gson();

        // Returns null when nothing was ever saved or after clear(); otherwise returns a new
        // Basket built from the JSON, so changes to it are not stored until saveLastBasket is
        // called again.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_LAST_BASKET, null);
        if (json == null) return null;
        return gson.fromJson(json,
                new TypeToken<Basket>() {
                }.getType());
    }


    /**
     * Removes every key in the default preferences, including the basket, addresses, user data and
     * settings. The static name, phone and products-in-stop fields are untouched, and so is the
     * separate work_time file used by WorkTimeManager.
     */
    static public void clear(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    public static void setSearchHistoryList(Context context, List<String> historyList) {
        Gson gson = new Gson();
        // Stores the list as a JSON array under the history_draft key, replacing the previous list
        // entirely and keeping the given order.
        String json = gson.toJson(historyList, new TypeToken<List<String>>() {
        }.getType());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_HISTORY_DRAFT, json).apply();
    }

    public static List<String> getSearchHistoryList(Context context) {
        Gson gson = new Gson();

        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_HISTORY_DRAFT, null);
        // A missing key yields a fresh empty list instead of null, so callers can iterate or add
        // to it without a null check.
        if (json == null) return new ArrayList<>();
        return gson.fromJson(json,
                new TypeToken<List<String>>() {
                }.getType());
    }

    // address
    private final static String ADDRESS_LIST = "address_list";

    public static void setAddressList(Context context, List<Address> addressList) {
        Gson gson = new Gson();
        // The whole address list is written as one JSON string; there is no per-address key, so
        // every change rewrites the full list.
        String json = gson.toJson(addressList, new TypeToken<List<Address>>() {
        }.getType());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ADDRESS_LIST, json).apply();
    }

    public static List<Address> getAddressList(Context context) {
        Gson gson = new Gson();
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(ADDRESS_LIST, null);
        // A missing key gives an empty list; otherwise each call builds new Address objects, so
        // edits to them persist only through setAddressList.
        if (json == null) return new ArrayList<>();
        return gson.fromJson(json, new TypeToken<List<Address>>() {
        }.getType());
    }

    public static void deleteAddress(Context context, int addressId) {
        // Reads the stored list, removes the first address whose id matches, and writes the list
        // back.
        List<Address> addressList = getAddressList(context);
        for (int i = 0; i < addressList.size(); i++) {
            Address address = addressList.get(i);
            // The break stops after one removal, so later duplicates with the same id stay: ids
            // [3, 5, 5] with addressId 5 leave [3, 5].
            if (address.getId() == addressId) {
                addressList.remove(i);
                break;
            }
        }
        // When no id matches, the unchanged list is still rewritten.
        setAddressList(context, addressList);
    }


    public static void setUserID(Integer userID, Context context) {
        // Null removes the key instead of storing a value, so getUserID then falls back to its -1
        // default and returns null.
        if (userID == null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_ID).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PARAM_USER_ID, userID).apply();
        }
    }

    public static Integer getUserID(Context context) {
        // -1 marks absence: a missing key reads as -1 and is mapped to null, so an id of -1 stored
        // through setUserID also reads back as null.
        int result = PreferenceManager.getDefaultSharedPreferences(context).getInt(PARAM_USER_ID, -1);
        return result == -1 ? null : result;
    }

    public static void setUserName(String userName, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_USER_NAME, userName).apply();
        // Also caches the name in the static field returned by the Context-free getUserName().
        name = userName;
    }

    public static String getUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_USER_NAME, null);
    }

    public static void setUserPhone(String userPhone, Context context) {
        // The phone goes through LocalizationManager.phoneToRaw before it is stored and cached, so
        // the preference and the static phone field hold the same converted value.
        String result = LocalizationManager.phoneToRaw(userPhone);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_USER_PHONE, result).apply();
        phone = result;
    }

    public static String getUserPhone(Context context) {
        String result = PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_USER_PHONE, null);
        if (result == null) return null;
        // The stored value, already converted on write, is passed through phoneToRaw again on
        // read.
        return LocalizationManager.phoneToRaw(result);
    }

    public static void setUserSex(String userSex, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_USER_SEX, userSex).apply();
    }

    public static String getUserSex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_USER_SEX, null);
    }

    public static void setUserEmail(String userEmail, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_USER_EMAIL, userEmail).apply();
    }

    public static String getUserEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_USER_EMAIL, null);
    }

    public static void setUserBonusBalance(float bonusBalance, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(PARAM_USER_BONUS_BALANCE, bonusBalance).apply();
    }

    public static float getUserBonusBalance(Context context) {
        // 0.0f when no balance has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(PARAM_USER_BONUS_BALANCE, 0.0f);
    }

    public static String getUserBonusBalanceString(Context context) {
        // Formats the stored balance with Utils.formatBonuses; with nothing stored this formats
        // 0.0.
        return Utils.formatBonuses(getUserBonusBalance(context));
    }

    public static void setUserDateOfBirth(long dateOfBirth, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PARAM_USER_DATE_OF_BIRTH, dateOfBirth).apply();
    }

    public static long getUserDateOfBirth(Context context) {
        // 0 when no date has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PARAM_USER_DATE_OF_BIRTH, 0);
    }

    public static void setAuthorized(boolean isAuthorize, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PARAM_USER_IS_AUTHORIZED, isAuthorize).apply();
    }

    public static boolean isAuthorized(Context context) {
        // false until setAuthorized(true) is called, and again after clearUserData or clear.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARAM_USER_IS_AUTHORIZED, false);
    }

    public static void setSubscriptionDaysLeft(int daysLeft, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PARAM_USER_SUBSCRIPTION_DAYS_LEFT, daysLeft).apply();
    }

    public static int getSubscriptionDaysLeft(Context context) {
        // 0 when no value has been stored; this key is not removed by clearUserData.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PARAM_USER_SUBSCRIPTION_DAYS_LEFT, 0);
    }

    public static void setSubscriptionStatus(String subscriptionStatus, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_USER_SUBSCRIPTION_STATUS, subscriptionStatus).apply();
    }

    public static String getSubscriptionStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_USER_SUBSCRIPTION_STATUS, null);
    }

    public static void setStopList(List<String> stopList, Context context) {
        // Serialised without an explicit TypeToken, but the output is still a JSON array that
        // getStopList parses as List<String>.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_STOP_LIST, new Gson().toJson(stopList)).apply();
    }

    public static List<String> getStopList(Context context) {
        // The default is an empty string rather than null. Gson parses empty input to null, which
        // the check below turns into an empty list.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_STOP_LIST, "");
        Gson gson = new Gson();
        List<String> stopList = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (stopList == null)
            return new ArrayList<>();
        return stopList;
    }

    /**
     * Held only in memory and never written to preferences, so it is unset again after a process
     * restart until setProductsInStop is called.
     */
    private static List<Integer> productsInStops;

    public static List<Integer> getProductsInStop() {
        // Returns the very list passed to setProductsInStop, so changes one caller makes are seen
        // by all others; while none is set, each call returns a fresh empty list.
        if (productsInStops != null) {
            return productsInStops;
        }
        return new ArrayList<>();
    }

    /**
     * Removes only the profile keys listed here, each with its own apply(). The user id,
     * subscription values, tokens, addresses and basket are kept, and the static name and phone
     * caches still hold their last values.
     */
    public static void clearUserData(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_NAME).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_PHONE).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_SEX).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_EMAIL).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_BONUS_BALANCE).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_DATE_OF_BIRTH).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PARAM_USER_IS_AUTHORIZED).apply();
    }

    public static void setSplashImage(String source, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("splash_image", source).apply();
    }

    public static String getSplashImage(Context context) {
        // Unset splash keys, and the top and bottom ones below, read back as an empty string
        // rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("splash_image", "");
    }

    public static void setTopSplashImage(String source, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("top_splash_image", source).apply();
    }

    public static String getTopSplashImage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("top_splash_image", "");
    }

    public static void setBottomSplashImage(String source, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bottom_splash_image", source).apply();
    }

    public static String getBottomSplashImage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("bottom_splash_image", "");
    }

    public static int getCityID(Context context) {
        // Returns -1 when no city has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("city_id", -1);
    }

    public static void setCityID(int cityID, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("city_id", cityID).apply();
    }

    public static String getCityName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("city_name", null);
    }

    public static void setCityName(String cityName, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("city_name", cityName).apply();
    }

    public static boolean isShowAgeRestrictionAlert(Context context) {
        // Defaults to true, so the alert is shown until it is explicitly turned off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_age_restriction_alert", true);
    }

    public static void setShowAgeRestrictionAlert(boolean showAgeRestrictionAlert, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_age_restriction_alert", showAgeRestrictionAlert).apply();
    }

    public static int getOrderTimerMinutes(Context context) {
        // 0 when no timer length has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("order_timer_minutes", 0);
    }

    public static void setOrderTimerMinutes(int minutesCount, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("order_timer_minutes", minutesCount).apply();
    }

    public static String getProjectID(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("project_id", null);
    }

    public static void setProjectID(String restaurantID, Context context) {
        // The parameter is named restaurantID, but the value is stored under the project_id key
        // read by getProjectID.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("project_id", restaurantID).apply();
    }

    public static String getRestaurantName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("restaurant_name", null);
    }

    public static void setRestaurantName(String restaurantName, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("restaurant_name", restaurantName).apply();
    }

    public static Boolean isAuthSkipped(Context context) {
        // The return type is boxed, but the primitive getBoolean means it is never null; false
        // until setAuthSkipped(true).
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_auth_skipped", false);
    }

    public static void setAuthSkipped(boolean isSkipped, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_auth_skipped", isSkipped).apply();
    }

    public static String getFirebaseToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_FIREBASE_TOKEN, null);
    }

    public static void setFirebaseToken(String token, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_FIREBASE_TOKEN, token).apply();
    }

    public static String getClientToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_CLIENT_TOKEN, null);
    }

    public static void setClientToken(String token, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_CLIENT_TOKEN, token).apply();
    }

    public static String getNewAppLink(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PARAM_APP_NEW_LINK, null);
    }

    public static void setNewAppLink(String appLink, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PARAM_APP_NEW_LINK, appLink).apply();
    }

    /**
     * Process-level caches filled only by setUserPhone and setUserName. They start as null on each
     * process start and are not restored from preferences, unlike the Context-taking getters.
     */
    private static String phone;
    private static String name;

    public static String getUserName() {
        return name;
    }

    public static String getUserPhone() {
        return phone;
    }


    public static void setProductsInStop(List<Integer> productIds) {
        // Stores the reference as given, without copying; passing null makes getProductsInStop
        // return empty lists again.
        productsInStops = productIds;
    }
}
