/*
 * Gets the app to MainActivity. With no stored username it shows the login form, and signIn checks
 * the account with the server and stores its details. loadLiveData then reloads live categories
 * and channels at most once a day on the database's executor. store rewrites the tables while
 * keeping the user's favorites, locks and category order. Failures only show a toast and leave
 * this screen open.
 */
package com.melmeren.hometv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.database.LiveDao;
import com.melmeren.hometv.remote.RetroConfection;
import com.sketch.playerlite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.RetroApi;

import obfuse3.obfuse.StringPool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u5.Category;
import u5.Channel;
import u5.ChannelRecord;

import z5.Prefs;
import z5.UrlBuilder;

/**
 * The launcher: signs in when no username is stored, reloads the live data when the last load is
 * a day old, then opens MainActivity.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Day-first pattern for the expiry and creation days that signIn stores.
     */
    private static final String DATE = "dd/MM/yyyy";
    private RetroApi retroApi;
    private EditText urlInput, usernameInput, passwordInput;

    /**
     * Reads a server date ("yyyy-MM-dd HH:mm:ss") and writes it with pattern; a date or pattern
     * that cannot be used gives the date back unchanged.
     */
    public static String formatDate(String date, String pattern) {
        try {
            // Input in any other shape throws, and so does a bad output pattern or a null date;
            // the catch turns each case into returning the input unchanged.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        retroApi = RetroConfection.getClient().create(RetroApi.class);
        urlInput = findViewById(R.id.et_url);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> signIn());
        // The key checked here is the one under which signIn stores the username, so a set value
        // means sign-in has already happened.
        if (Prefs.getString(StringPool.lFNT()) == null) {
            findViewById(R.id.login_form).setVisibility(View.VISIBLE);
        } else {
            loadLiveData();
        }
    }

    private void signIn() {
        String url = urlInput.getText().toString().trim();
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The password is not trimmed, unlike the other two fields, so spaces in it count.
        if (url.isEmpty() || username.isEmpty() || password.isEmpty()) {
            showToast(getString(R.string.fill_all_fields));
            return;
        }
        // The account endpoint takes the credentials as query parameters, and getInfo sends this
        // whole URL exactly as built.
        String accountUrl = url + "/player_api.php?username=" + username + "&password=" + password;
        retroApi.getInfo(accountUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject user = response.body() == null ? null : response.body().getAsJsonObject("user_info");
                // Only auth equal to 1 counts as signed in; a missing body, user_info or auth
                // field fails the same way.
                if (user == null || !user.has("auth") || user.get("auth").getAsInt() != 1) {
                    showToast(getString(R.string.login_failed));
                    return;
                }
                // The credentials are stored before loadLiveData runs, and the username key is
                // what onCreate checks on later launches.
                Prefs.putString(StringPool.hUijmQDM(), url);
                Prefs.putString(StringPool.lFNT(), username);
                Prefs.putString(StringPool.QftkFQ(), password);
                Prefs.putString(StringPool.g(), dayOf(user, "exp_date"));
                Prefs.putString(StringPool.hSa(), dayOf(user, "created_at"));
                Prefs.putString(StringPool.CPVeXgUuq(), user.has("is_trial") ? user.get("is_trial").getAsString() : null);
                // Resetting the last-load time to 0 forces loadLiveData to fetch for this account
                // even if a load happened within the day.
                Prefs.putLong(StringPool.LnFwbA(), 0L);
                loadLiveData();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showToast(getString(R.string.login_failed));
            }
        });
    }

    private static String dayOf(JsonObject user, String key) {
        // A missing field or a JSON null gives null, which is stored as it is.
        if (!user.has(key) || user.get(key).isJsonNull()) {
            return null;
        }
        // The server sends seconds since the epoch as text, which become milliseconds for Date;
        // for example, 86400 becomes 86400000, one day after the epoch.
        long seconds = Long.parseLong(user.get(key).getAsString());
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(TimeUnit.SECONDS.toMillis(seconds)));
    }

    private void loadLiveData() {
        long lastLoad = Prefs.prefs.getLong(StringPool.LnFwbA(), 0L);
        // Zero means never loaded; a load less than 24 hours ago skips the network and goes
        // straight on.
        if (lastLoad != 0 && System.currentTimeMillis() - lastLoad < TimeUnit.DAYS.toMillis(1)) {
            openMain();
            return;
        }
        AppDatabase database = AppDatabase.getInstance(this);
        // The execute calls block, so both requests and the database writes run on the database's
        // executor, and openMain is sent back to the UI thread.
        database.getQueryExecutor().execute(() -> {
            try {
                List<Category> categories = retroApi.getCategories(UrlBuilder.buildApiUrl("get_live_categories")).execute().body();
                List<Channel> channels = retroApi.getChannels(UrlBuilder.buildApiUrl("get_live_streams")).execute().body();
                // A null body for either list stops the load before the tables are touched, so the
                // old data stays.
                if (categories == null || channels == null) {
                    throw new IllegalStateException("no live data");
                }
                store(database.liveDao(), categories, channels);
                // The time is saved only after store finishes, so a failed load is tried again on
                // the next launch.
                Prefs.putLong(StringPool.LnFwbA(), System.currentTimeMillis());
                runOnUiThread(this::openMain);
            } catch (Exception e) {
                // showToast switches to the UI thread, since this runs on the executor.
                showToast(getString(R.string.load_failed));
            }
        });
    }

    /**
     * Replaces the live tables: Favorites first, then the server's order, with the saved records
     * applied again.
     */
    private void store(LiveDao dao, List<Category> categories, List<Channel> channels) {
        // Favorites is put first, so it takes position 0 and the server's categories shift by one;
        // for example, the server's first category gets 1.
        List<Category> all = new ArrayList<>();
        all.add(new Category(StringPool.QZAlyy(), getString(R.string.favorites)));
        all.addAll(categories);
        Map<String, Category> categoryById = new HashMap<>();
        for (int i = 0; i < all.size(); i++) {
            all.get(i).setPosition(i);
            categoryById.put(all.get(i).getId(), all.get(i));
        }
        Map<String, Channel> channelById = new HashMap<>();
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setPosition(i);
            // Channels are keyed by the text of their stream id, so they match record ids, which
            // are strings.
            channelById.put(channels.get(i).getStreamId().toString(), channels.get(i));
        }
        for (ChannelRecord record : dao.getRecords()) {
            // Type 1 records carry a channel's favorite and lock flags, type 2 a category's
            // position and lock; records whose id the server no longer sends are skipped.
            if (record.getType() == 1 && channelById.containsKey(record.getId())) {
                channelById.get(record.getId()).setFavorite(record.isFavorite());
                channelById.get(record.getId()).setLocked(record.isLocked());
            } else if (record.getType() == 2 && categoryById.containsKey(record.getId())) {
                // A saved position overrides the index set above, which keeps the user's category
                // order.
                categoryById.get(record.getId()).setPosition(record.getPosition());
                categoryById.get(record.getId()).setLocked(record.isLocked());
            }
        }
        // The records were read before these tables are cleared, so their settings live on in the
        // rows inserted next.
        dao.deleteChannels();
        dao.deleteCategories();
        dao.insertCategories(all);
        dao.insertChannels(channels);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash, so Back from the main menu does not return here.
        finish();
    }

    private void showToast(String message) {
        // Wrapped in runOnUiThread because some callers run on the executor thread.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }
}
