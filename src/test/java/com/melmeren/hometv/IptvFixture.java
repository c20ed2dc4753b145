/*
 * Starts the server from stubs/iptv-server at most once per JVM and shares its URL through the
 * iptv.url system property, which also lets a run use a server that is already up. submitSignIn
 * fills SplashScreen's form on a cleared database and returns the next started intent. signIn
 * calls it with the fixed user and password and builds the MainActivity that follows.
 */
package com.melmeren.hometv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melmeren.hometv.activities.MainActivity;
import com.melmeren.hometv.activities.SplashScreen;
import com.melmeren.hometv.data.Await;
import com.melmeren.hometv.database.AppDatabase;
import com.sketch.playerlite.R;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the panel-server stand-in of stubs/iptv-server once for all tests, and signs in to it
 * through SplashScreen as a user would.
 */
public final class IptvFixture {
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";

    private IptvFixture() {
    }

    public static synchronized String serverUrl() throws Exception {
        // If the property is already set, the URL is known and no second process starts;
        // synchronized keeps two tests from launching two servers.
        String url = System.getProperty("iptv.url");
        if (url != null) {
            return url;
        }
        int port;
        // Binding port 0 lets the OS pick a free port; the socket closes again before the server
        // takes that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the single source file with the same Java that runs the tests, passing the port and
        // data folder, and logs to target/iptv-server.log.
        Process server = new ProcessBuilder(java, "stubs/iptv-server/IptvServer.java", String.valueOf(port),
                "stubs/iptv-server/data").redirectErrorStream(true).redirectOutput(new File("target/iptv-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Tries to connect up to 300 times at 100 ms apart, about 30 seconds. If no connection
        // succeeds, the URL is still returned and later requests fail.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        url = "http://127.0.0.1:" + port;
        System.setProperty("iptv.url", url);
        return url;
    }

    /**
     * Opens the launcher with an empty database, fills in the sign-in form and returns the
     * activity it starts, or null when it shows a toast instead.
     */
    public static Intent submitSignIn(String url, String user, String password) {
        // Every sign-in starts from an empty database, so rows from earlier tests never carry
        // over.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ((EditText) splash.findViewById(R.id.et_url)).setText(url);
        ((EditText) splash.findViewById(R.id.et_username)).setText(user);
        ((EditText) splash.findViewById(R.id.et_password)).setText(password);
        splash.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity to take on
        // the next line.
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(splash).getNextStartedActivity();
    }

    public static MainActivity signIn() throws Exception {
        Intent next = submitSignIn(serverUrl(), USER, PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
