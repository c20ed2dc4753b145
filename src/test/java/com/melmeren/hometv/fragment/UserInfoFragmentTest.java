/*
 * Checks that the user info screen, opened through PlayerFragmentTest.show without signing in,
 * shows the expiry date, creation date and trial flag exactly as they are stored in Prefs.
 */
package com.melmeren.hometv.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @Test
    public void showsStoredAccountValues() {
        // Stored before the screen is built, so the fragment has these values to show when its
        // view is created.
        Prefs.putString(StringPool.g(), "31/12/2027");
        Prefs.putString(StringPool.hSa(), "01/01/2026");
        Prefs.putString(StringPool.CPVeXgUuq(), "0");

        Fragment fragment = PlayerFragmentTest.show(R.id.btn_user_info);

        assertEquals("31/12/2027", text(fragment, R.id.tv_expireDate));
        assertEquals("01/01/2026", text(fragment, R.id.tv_createDate));
        assertEquals("0", text(fragment, R.id.tv_isTrial));
    }

    /**
     * Works on a fragment's view, unlike MoviesFragmentTest.text, which works on an activity.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }
}
