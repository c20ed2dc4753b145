/*
 * Holds the app's one private SharedPreferences file in a static field. init must fill it before
 * any getter or setter runs, or those calls throw NullPointerException. Writes use apply, so they
 * reach memory at once and disk later.
 */
package z5;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

/**
 * The app's SharedPreferences, opened once by QuickPlayerApp.
 */
public class Prefs {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the density and the cast truncates: 1.5 dp at density 1.5
        // gives 2.25 px, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
