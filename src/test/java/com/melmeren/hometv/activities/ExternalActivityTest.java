/*
 * Tests the external-player live screen against the server that IptvFixture runs. Each test signs
 * in, stores a live player type, presses Live TV on MainActivity and builds the ExternalActivity
 * it starts; helpers from LiveActivityTest click rows, send keys and enter passwords. Player type
 * 2 leads to MX Player and type 0 to VLC. Until the matching package is installed, a channel click
 * offers a download; once it is installed, the click starts the stream URL. The last test checks
 * that favourites, locks and category order set here show up in LiveActivity.
 */
package com.melmeren.hometv.activities;

import static com.melmeren.hometv.activities.LiveActivityTest.click;
import static com.melmeren.hometv.activities.LiveActivityTest.key;
import static com.melmeren.hometv.activities.LiveActivityTest.longPress;
import static com.melmeren.hometv.activities.LiveActivityTest.names;
import static com.melmeren.hometv.activities.LiveActivityTest.password;
import static com.melmeren.hometv.activities.LiveActivityTest.shown;
import static com.melmeren.hometv.fragment.MoviesFragmentTest.downloadWithNoStoreKeepsTheDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melmeren.hometv.IptvFixture;
import com.melmeren.hometv.data.Await;
import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.database.LiveDao;
import com.sketch.playerlite.R;

import java.util.Arrays;
import java.util.List;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import u5.Channel;
import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ExternalActivityTest {
    /**
     * Kept across launch calls, so one test can open the live screen again from the same signed-in
     * MainActivity.
     */
    private MainActivity main;

    private ExternalActivity open(int playerType) throws Exception {
        // Signing in clears the database, so each test starts from the server's data alone.
        main = IptvFixture.signIn();
        return launch(playerType);
    }

    /** Stores the live player type, presses Live TV and builds the ExternalActivity it starts. */
    private ExternalActivity launch(int playerType) {
        Prefs.putInt(StringPool.eWTv(), playerType);
        main.findViewById(R.id.btn_live).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExternalActivity.class.getName(), intent.getComponent().getClassName());
        ExternalActivity ext = Robolectric.buildActivity(ExternalActivity.class, intent).setup().get();
        // Four entries are expected: a favourites category ahead of the three server categories.
        Await.until(() -> ext.packagesRV.getCount() == 4);
        return ext;
    }

    private static void showCategory(ExternalActivity ext, int i, String... channels) {
        click(ext.packagesRV, i);
        // Waits for exactly these names in this order, and fails if they never appear.
        assertTrue(Await.until(() -> names(ext.channelsRV).equals(Arrays.asList(channels))));
    }

    private static String stream(int id) {
        // Must equal the URL the activity hands to the player: the server, a StringPool path, the
        // fixture's user and password, the id and a StringPool suffix.
        return System.getProperty("iptv.url") + "/" + StringPool.SrNES() + "/demo/demo123/" + id + StringPool.CHaH();
    }

    private static String started(ExternalActivity ext) {
        // Takes the intent off Robolectric's queue, so each call sees only the next start; if
        // nothing was started this throws.
        return shadowOf(ext).getNextStartedActivity().getData().toString();
    }

    private static void install(ExternalActivity ext, String pack) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        // The shadow package manager then reports the package as installed, which turns the next
        // channel click from a download offer into a stream start.
        shadowOf(ext.getPackageManager()).installPackage(info);
    }

    /** Asserts that the latest dialog offers the download of the named player. */
    private static void offers(ExternalActivity ext, int player) {
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_text);
        assertEquals(ext.getString(R.string.download_msg, ext.getString(player)), text.getText().toString());
    }

    @Test
    public void openingListsTheCategoriesAndOpensFavoritesAndACategoryClickListsItsChannels() throws Exception {
        main = IptvFixture.signIn();
        LiveDao dao = AppDatabase.getInstance(main).liveDao();
        // The second channel of category 1 is marked favourite in the database before the screen
        // opens, so the favourites list holds only that channel.
        Channel channel = dao.getCategoryChannels("1").get(1);
        channel.setFavorite(true);
        dao.updateChannel(channel);
        ExternalActivity ext = launch(2);
        assertEquals(Arrays.asList("Favoritos", "Notícias", "Esportes", "Filmes TV"), names(ext.packagesRV));
        assertTrue(Await.until(() -> names(ext.channelsRV).equals(Arrays.asList("Notícias Brasil"))));
        // The first list after opening plays its first channel.
        offers(ext, R.string.mx_player);
        showCategory(ext, 2, "Esporte Total", "Futebol Ao Vivo", "Arena Esportes");
        downloadWithNoStoreKeepsTheDialog(ext);
    }

    @Test
    public void aChannelClickOffersTheMissingPlayerOrStartsItWithTheStreamUrl() throws Exception {
        ExternalActivity mx = open(2);
        showCategory(mx, 1, "Jornal 24h", "Notícias Brasil");
        click(mx.channelsRV, 1);
        offers(mx, R.string.mx_player);
        install(mx, StringPool.PfWAJ());
        click(mx.channelsRV, 1);
        // With the package installed, the same click starts the stream of channel 102.
        assertEquals(stream(102), started(mx));

        // Reuses the signed-in main, so this second screen opens on the same database.
        ExternalActivity vlc = launch(0);
        showCategory(vlc, 1, "Jornal 24h", "Notícias Brasil");
        click(vlc.channelsRV, 0);
        offers(vlc, R.string.vlc_player);
        install(vlc, StringPool.qyxB());
        click(vlc.channelsRV, 0);
        assertEquals(stream(101), started(vlc));
    }

    @Test
    public void keysStepThroughTheChannelsWhileTheMenuIsHiddenAndBackFinishes() throws Exception {
        ExternalActivity ext = open(0);
        install(ext, StringPool.qyxB());
        showCategory(ext, 2, "Esporte Total", "Futebol Ao Vivo", "Arena Esportes");
        // Three UPs and two DOWNs expect 104, 105, 103, then 105, 104: the steps wrap around the
        // three channels in both directions.
        int[] keys = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN};
        int[] streams = {104, 105, 103, 105, 104};
        for (int i = 0; i < keys.length; i++) {
            key(ext, keys[i]);
            assertEquals(stream(streams[i]), started(ext));
        }
        key(ext, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, ext.menuLayout.getVisibility());
        // With the menu open, UP starts no player.
        key(ext, KeyEvent.KEYCODE_DPAD_UP);
        assertNull(shadowOf(ext).getNextStartedActivity());
        key(ext, KeyEvent.KEYCODE_BACK);
        assertTrue(ext.isFinishing());
    }

    @Test
    public void favouritesLocksAndCategoryOrderAreSeenInLiveActivity() throws Exception {
        ExternalActivity ext = open(2);
        showCategory(ext, 1, "Jornal 24h", "Notícias Brasil");
        // A long press on a row brings up the buttons that act on that row.
        longPress(ext.channelsRV, 0);
        ext.favoriteButton.performClick();
        longPress(ext.channelsRV, 1);
        ext.channelLockButton.performClick();
        click(ext.channelsRV, 1);
        // The test expects 54321 to be refused with a toast and 12345 to open the locked channel,
        // which then leads to the MX Player offer.
        password("54321");
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
        click(ext.channelsRV, 1);
        password("12345");
        offers(ext, R.string.mx_player);

        // Locking the Esportes category makes opening it ask for the password as well.
        longPress(ext.packagesRV, 2);
        ext.categoryLockButton.performClick();
        click(ext.packagesRV, 2);
        password("12345");
        assertTrue(Await.until(() -> ext.channelsRV.getCount() == 3));
        longPress(ext.packagesRV, 3);
        // Moving Filmes TV up swaps it with Esportes, and then it is locked too.
        ext.upButton.performClick();
        ext.categoryLockButton.performClick();
        List<String> order = Arrays.asList("Favoritos", "Notícias", "Filmes TV", "Esportes");
        assertEquals(order, names(ext.packagesRV));
        showCategory(ext, 0, "Jornal 24h");

        // Type 1 makes Live TV start the screen that is built here as LiveActivity.
        Prefs.putInt(StringPool.eWTv(), 1);
        main.findViewById(R.id.btn_live).performClick();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // LiveActivity must show the same category order, locks on both locked categories, and the
        // favourite and lock marks on the two channels changed above.
        assertTrue(Await.until(() -> names(live.packagesRV).equals(order) && live.channelsRV.getCount() == 2));
        assertEquals(View.VISIBLE, shown(live.packagesRV, 2, R.id.row_lock));
        assertEquals(View.VISIBLE, shown(live.packagesRV, 3, R.id.row_lock));
        assertEquals(View.VISIBLE, shown(live.channelsRV, 0, R.id.row_favorite));
        assertEquals(View.VISIBLE, shown(live.channelsRV, 1, R.id.row_lock));
    }
}
