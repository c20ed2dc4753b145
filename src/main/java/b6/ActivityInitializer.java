/*
 * Gives activities one static call that runs Dagger's Android injection on them.
 */
package b6;

import android.app.Activity;

import dagger.android.AndroidInjection;

public class ActivityInitializer {

    /**
     * Fills the activity's injected fields.
     */
    public static void init(Activity activity) {
        AndroidInjection.inject(activity);
    }
}
