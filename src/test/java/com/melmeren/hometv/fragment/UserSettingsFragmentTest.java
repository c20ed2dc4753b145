/*
 * Exercises the settings screen after sign-in: changing the lock password and using it on live
 * channels, the run-on-start flag read at boot, the account reset, and the update download that
 * ends in the installer. click pairs each performClick with a main looper idle, so posted work,
 * dialogs and toasts are done before any check. save fills the three password fields, presses save
 * and returns the latest toast. enterPassword types into the latest dialog, confirms it and
 * returns whichever dialog is latest after that.
 */
package com.melmeren.hometv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeren.hometv.IptvFixture;
import com.melmeren.hometv.activities.LiveActivity;
import com.melmeren.hometv.activities.MainActivity;
import com.melmeren.hometv.activities.SplashScreen;
import com.melmeren.hometv.data.Await;
import com.melmeren.hometv.database.AppDatabase;
import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.UpdateDownloader;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsFragmentTest {
    private MainActivity main;

    private View settings() throws Exception {
        main = IptvFixture.signIn();
        click(main.findViewById(R.id.btn_settings));
        // click has already idled the looper, so the settings fragment is in the container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }

    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private String save(View view, String old, String password, String confirm) {
        type(view, R.id.et_old_password, old);
        type(view, R.id.et_new_password, password);
        type(view, R.id.et_confirm_password, confirm);
        click(view.findViewById(R.id.btn_save));
        // The latest toast is returned, so every save call is expected to show a message of its
        // own.
        return ShadowToast.getTextOfLatestToast();
    }

    private static View enterPassword(String password) {
        // The dialog's android.R.id.content view holds its custom layout with the password field.
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.content);
        type(dialog, R.id.password, password);
        click(dialog.findViewById(R.id.enter_password));
        // Read again after the click, so a follow-up dialog such as the reset confirmation is
        // returned.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.content);
    }

    @Test
    public void lockPasswordChecksTheEntriesAndStoresAChange() throws Exception {
        View view = settings();
        // 12345 is accepted as the old password below, so 54321 fails the old-password check even
        // though both new entries match.
        assertEquals(main.getString(R.string.wrong_old_password), save(view, "54321", "56789", "56789"));
        assertEquals(main.getString(R.string.pass_not_empty), save(view, "12345", "", "56789"));
        // Four digits fail the five-digit rule although the two entries match.
        assertEquals(main.getString(R.string.pass_only_5_digits), save(view, "12345", "5678", "5678"));
        assertEquals(main.getString(R.string.pass_must_be_same), save(view, "12345", "56789", "56788"));
        // None of the four failed saves stored a password under StringPool.Xl().
        assertNull(Prefs.getString(StringPool.Xl()));

        assertEquals(main.getString(R.string.password_saved), save(view, "12345", "56789", "56789"));
        assertEquals("56789", Prefs.getString(StringPool.Xl()));
        // The fields take the code's hidden "cleared" text.
        assertEquals(StringPool.dyHTTjWiR(), ((TextView) view.findViewById(R.id.et_old_password)).getText().toString());
        assertEquals(StringPool.dyHTTjWiR(), ((TextView) view.findViewById(R.id.et_confirm_password)).getText().toString());

        click(main.findViewById(R.id.btn_live));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView channels = live.findViewById(R.id.channels_list);
        // The list is awaited until both channels are in it.
        Await.until(() -> channels.getCount() == 2);
        // The first pass locks channel 1 with no password entry, the second enters the old 12345,
        // and the third enters the new 56789. The wrong-password toast must still be the latest
        // and the lock icon hidden, so the correct entry unlocks the channel without a later
        // toast.
        for (String password : new String[] {null, "12345", "56789"}) {
            // The listener is called directly with position 1 and a null view, so no row has to be
            // laid out.
            channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
            View lock = shadowOf(live.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_lock);
            click(lock);
            if (password != null) {
                enterPassword(password);
            }
        }
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, channels.getAdapter().getView(1, null, channels).findViewById(R.id.row_lock).getVisibility());
    }

    @Test
    public void runOnStartShowsAndStoresTheFlagThatBootReads() throws Exception {
        // Set to true before the screen opens, so the box starts checked.
        Prefs.putBoolean(StringPool.qUWwgUSzX(), true);
        CheckBox box = settings().findViewById(R.id.cb_run_on_start);
        assertTrue(box.isChecked());
        Application app = RuntimeEnvironment.getApplication();

        click(box);
        // The read defaults to true, so false proves the click wrote the new value.
        assertFalse(Prefs.prefs.getBoolean(StringPool.qUWwgUSzX(), true));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag false, the boot broadcast starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        click(box);
        assertTrue(Prefs.prefs.getBoolean(StringPool.qUWwgUSzX(), false));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag true, the same broadcast starts SplashScreen.
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetAsksThePasswordThenClearsTheAccount() throws Exception {
        View view = settings();
        click(view.findViewById(R.id.btn_reset));
        // The wrong password 54321 leaves the account as it was and only shows the toast.
        enterPassword("54321");
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());

        click(view.findViewById(R.id.btn_reset));
        // The right password leads to the reset confirmation dialog, whose title is checked next.
        View confirm = enterPassword("12345");
        assertEquals(main.getString(R.string.reset_app),
                ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        click(confirm.findViewById(R.id.yes_button));

        // After the reset, the StringPool.VU() key and the server URL key are empty and the live
        // categories table has no rows.
        assertNull(Prefs.getString(StringPool.VU()));
        assertNull(Prefs.getString(StringPool.hUijmQDM()));
        assertEquals(0, AppDatabase.getInstance(main).liveDao().getCategories().size());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Built from the intent that follows the reset, the splash screen shows its login form.
        Activity splash = Robolectric.buildActivity(SplashScreen.class, next).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void updateDownloadsThenOpensTheInstaller() throws Exception {
        String url = IptvFixture.serverUrl() + "/update.apk";
        // The downloader is given the signed-in MainActivity and enqueues the fixture server's
        // update file.
        new UpdateDownloader(IptvFixture.signIn()).download(url);

        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unfiltered query; its first row is expected to be this test's download.
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(url, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
        // Robolectric's DownloadManager fetches nothing, so the request is marked successful
        // through its shadow.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // The completion broadcast carries the download id that identifies the finished file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(manager.getUriForDownloadedFile(id), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The read-URI permission flag is needed so the installer can open the downloaded file's
        // URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
