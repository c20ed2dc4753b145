package com.melmeren.hometv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    private static final int[] SPINNERS = {R.id.spinner_live, R.id.spinner_movies, R.id.spinner_series,
            R.id.spinner_ondemand};

    static <T extends Fragment> T show(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static int selected(Fragment fragment, int id) {
        return ((Spinner) fragment.requireView().findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void spinnersOpenOnStoredTypesAndStoreAChoice() {
        Prefs.putInt(StringPool.bvcEDVZ(), 2);
        PlayerFragment first = show(new PlayerFragment());
        assertEquals(1, selected(first, R.id.spinner_live));
        assertEquals(2, selected(first, R.id.spinner_movies));
        assertEquals(1, selected(first, R.id.spinner_series));

        for (int i = 0; i < SPINNERS.length; i++) {
            ((Spinner) first.requireView().findViewById(SPINNERS[i])).setSelection(i % 3);
        }
        shadowOf(Looper.getMainLooper()).idle();

        PlayerFragment again = show(new PlayerFragment());
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(i % 3, selected(again, SPINNERS[i]));
        }
        assertEquals(0, Prefs.prefs.getInt(StringPool.eWTv(), -1));
        assertEquals(0, Prefs.prefs.getInt(StringPool.aOUIq(), -1));
    }
}
