/*
 * Tests the On demand section: which channels its list holds and what a tap starts under each
 * on-demand player type. openOnDemand stores the type under StringPool.aOUIq(), presses the
 * section button and waits until the list has items. Each test signs in first because openOnDemand
 * uses the main field. Rows are laid out and fetched with MoviesFragmentTest.row.
 */
package com.melmeren.hometv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.hometv.IptvFixture;
import com.melmeren.hometv.activities.MainActivity;
import com.melmeren.hometv.activities.VodActivity;
import com.melmeren.hometv.activities.VodVlcActivity;
import com.melmeren.hometv.data.Await;
import com.sketch.playerlite.R;

import i5.VodAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class OnDemandFragmentTest {
    private MainActivity main;

    /** Stores the on-demand player type, opens On demand and waits for its channels. */
    private RecyclerView openOnDemand(int playerType) {
        // Written before the button press, so each reopening within one test uses the newly stored
        // type.
        Prefs.putInt(StringPool.aOUIq(), playerType);
        main.findViewById(R.id.btn_ondemand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .requireView().findViewById(R.id.movies_list_recycler);
        // The wait only needs a non-empty adapter; the exact items are checked by the callers.
        Await.until(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void listsTheCatchUpChannelsOnly() throws Exception {
        main = IptvFixture.signIn();
        RecyclerView rv = openOnDemand(1);
        VodAdapter adapter = (VodAdapter) rv.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).getStreamId() + " " + adapter.getItem(i).getName());
        }
        // Each entry is the stream id followed by the name; only these three channels, in this
        // order, are listed.
        assertEquals(Arrays.asList("101 Jornal 24h", "103 Esporte Total", "106 Cine Clássicos"), ids);
        View row = MoviesFragmentTest.row(rv, 0);
        assertEquals("Jornal 24h", ((TextView) row.findViewById(R.id.movie_name)).getText().toString());
        // A non-null drawable shows that the row's poster was loaded.
        assertNotNull(((ImageView) row.findViewById(R.id.iv_poster)).getDrawable());
    }

    @Test
    public void catchUpOfTheLast23HoursPlaysInApp() throws Exception {
        main = IptvFixture.signIn();
        // Row 1 is channel 103, "Esporte Total".
        MoviesFragmentTest.row(openOnDemand(1), 1).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        String server = IptvFixture.serverUrl();
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Esporte Total", play.getStringExtra(StringPool.lxcOqkTG()));
        // The image extra is the server's /images/ path for stream 103.
        assertEquals(server + "/images/103.png", play.getStringExtra("image"));
        String url = play.getStringExtra(StringPool.bC());
        // 1380 is 23 hours times 60 minutes, the span in the test name; the segment between that
        // number and the file name is not checked.
        assertTrue(url, url.startsWith(server + "/timeshift/demo/demo123/1380/") && url.endsWith("/103.m3u8"));
    }

    @Test
    public void otherPlayerTypesOpenVlcOrOfferTheDownload() throws Exception {
        main = IptvFixture.signIn();
        // Type 0 sends the same tap to VodVlcActivity with an .m3u8 stream URL.
        MoviesFragmentTest.row(openOnDemand(0), 0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VodVlcActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra(StringPool.bC()).endsWith("/101.m3u8"));

        // The section is reopened on the same MainActivity with type 2, so the tap shows the
        // download dialog instead.
        MoviesFragmentTest.row(openOnDemand(2), 0).performClick();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_text);
        assertEquals(main.getString(R.string.download_msg, main.getString(R.string.mx_player)),
                message.getText().toString());
        MoviesFragmentTest.downloadWithNoStoreKeepsTheDialog(main);
    }
}
