package com.melmeren.hometv.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

/**
 * Waits for background work to post a value to a LiveData, running the main looper meanwhile.
 */
public final class Await {
    private Await() {
    }

    public static <T> T value(LiveData<T> data) {
        return until(() -> data.getValue() != null) ? data.getValue() : null;
    }

    public static boolean until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }
}
