/*
 * Checks the player settings screen, whose four spinners open at the player types stored in Prefs
 * and store any new choice. show builds a new MainActivity, presses a section's button, idles the
 * main looper and returns the fragment in the container. MoviesFragmentTest and
 * UserInfoFragmentTest reuse it. The test changes the selections, rebuilds the screen and reads
 * the choices back from both the spinners and Prefs.
 */
package com.melmeren.hometv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.melmeren.hometv.activities.MainActivity;
import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    /**
     * Index i is set to i % 3, which gives live 0, movies 1, series 2 and on demand 0.
     */
    private static final int[] SPINNERS = {R.id.spinner_live, R.id.spinner_movies, R.id.spinner_series,
            R.id.spinner_ondemand};

    /**
     * Opens the main menu, presses a section's button and gives the fragment it shows.
     */
    static Fragment show(int button) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int selected(Fragment fragment, int id) {
        return ((Spinner) fragment.requireView().findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void spinnersOpenOnStoredTypesAndStoreAChoice() {
        // Only this key is stored; the movies spinner is the one expected at 2 below.
        Prefs.putInt(StringPool.bvcEDVZ(), 2);
        Fragment first = show(R.id.btn_player);
        assertEquals(1, selected(first, R.id.spinner_live));
        assertEquals(2, selected(first, R.id.spinner_movies));
        assertEquals(1, selected(first, R.id.spinner_series));

        for (int i = 0; i < SPINNERS.length; i++) {
            ((Spinner) first.requireView().findViewById(SPINNERS[i])).setSelection(i % 3);
        }
        // Idling runs the selection listeners, which store each choice.
        shadowOf(Looper.getMainLooper()).idle();

        // A new activity and fragment read the stored types again, so matching positions prove the
        // choices were kept.
        Fragment again = show(R.id.btn_player);
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(i % 3, selected(again, SPINNERS[i]));
        }
        // The -1 default means a read of 0 shows a value was written; index 0 (live) and index 3
        // (on demand) were both set to 0.
        assertEquals(0, Prefs.prefs.getInt(StringPool.eWTv(), -1));
        assertEquals(0, Prefs.prefs.getInt(StringPool.aOUIq(), -1));
    }
}
