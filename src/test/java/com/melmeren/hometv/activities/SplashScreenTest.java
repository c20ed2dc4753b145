package com.melmeren.hometv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melmeren.hometv.IptvFixture;
import com.melmeren.hometv.data.Await;
import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.database.LiveDao;
import com.sketch.playerlite.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import u5.Category;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private static LiveDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).liveDao();
    }

    @Test
    public void signInStoresTheAccountAndLoadsTheLiveData() throws Exception {
        IptvFixture.signIn();

        assertEquals(IptvFixture.USER, Prefs.getString(StringPool.VU()));
        assertEquals(IptvFixture.serverUrl(), Prefs.getString(StringPool.hUijmQDM()));
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        assertEquals(day.format(new Date(1893456000000L)), Prefs.getString(StringPool.tSGv()));
        assertEquals(day.format(new Date(1700000000000L)), Prefs.getString(StringPool.hSa()));
        assertEquals("0", Prefs.getString(StringPool.CPVeXgUuq()));
        List<Category> categories = dao().getCategories();
        assertEquals(4, categories.size());
        assertEquals(StringPool.OpsSIFbw(), categories.get(0).getId());
        assertEquals("Favoritos", categories.get(0).getName());
        assertEquals(3, dao().getCategoryChannels("2").size());
        assertEquals(3, dao().getArchiveChannels().size());
    }

    @Test
    public void refusedOrIncompleteSignInStays() throws Exception {
        assertNull(IptvFixture.submitSignIn(IptvFixture.serverUrl(), IptvFixture.USER, "wrong"));
        assertEquals("Usuário ou senha inválidos", ShadowToast.getTextOfLatestToast());
        assertNull(Prefs.getString(StringPool.lFNT()));

        assertNull(IptvFixture.submitSignIn(IptvFixture.serverUrl(), "", IptvFixture.PASSWORD));
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInLaunchReloadsOnlyOldData() throws Exception {
        IptvFixture.signIn();
        dao().deleteChannels();

        Activity recent = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.GONE, recent.findViewById(R.id.login_form).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, dao().getArchiveChannels().size());

        Prefs.putLong(StringPool.LnFwbA(), 0L);
        Activity old = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Await.until(() -> shadowOf(old).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, dao().getArchiveChannels().size());
    }

    @Test
    public void bootStartsTheAppOnlyWhenRunOnStartIsSet() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        RuntimeEnvironment.getApplication().sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Prefs.putBoolean(StringPool.UBxmHWbR(), true);
        RuntimeEnvironment.getApplication().sendBroadcast(boot);
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SplashScreen.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
