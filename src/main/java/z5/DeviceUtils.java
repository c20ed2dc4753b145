package z5;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils {

    /**
     * True on Android 5.0 and newer.
     */
    public static boolean isEnabled(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Grid columns for the screen width: one per 180 dp, at least one.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / 180));
    }
}
