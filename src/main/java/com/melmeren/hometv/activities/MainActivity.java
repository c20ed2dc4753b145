/*
 * Acts as the main menu: each button either starts an activity or swaps a newly built fragment
 * into the shared container. Because fragments are replaced, at most one section fragment sits in
 * the container at a time.
 */
package com.melmeren.hometv.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmeren.hometv.fragment.MoviesFragment;
import com.melmeren.hometv.fragment.OnDemandFragment;
import com.melmeren.hometv.fragment.PlayerFragment;
import com.melmeren.hometv.fragment.SeriesFragment;
import com.melmeren.hometv.fragment.UserInfoFragment;
import com.melmeren.hometv.fragment.UserSettingsFragment;
import com.sketch.playerlite.R;

import h5.BaseActivity;

import obfuse3.obfuse.StringPool;

import z5.Prefs;

/**
 * The main menu: one button per section, the section's screen beside it.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_live).setOnClickListener(v -> {
            // Reads an int preference that defaults to 1: a value of 1, or no stored value, opens
            // LiveActivity, and any other value opens ExternalActivity.
            if (Prefs.prefs.getInt(StringPool.eWTv(), 1) == 1) {
                startActivity(new Intent(this, LiveActivity.class));
            } else {
                startActivity(new Intent(this, ExternalActivity.class));
            }
        });
        // Each press builds a fresh fragment, so a section opens anew instead of resuming its
        // earlier state.
        findViewById(R.id.btn_player).setOnClickListener(v -> show(new PlayerFragment()));
        findViewById(R.id.btn_user_info).setOnClickListener(v -> show(new UserInfoFragment()));
        findViewById(R.id.btn_movies).setOnClickListener(v -> show(new MoviesFragment()));
        findViewById(R.id.btn_ondemand).setOnClickListener(v -> show(new OnDemandFragment()));
        findViewById(R.id.btn_series).setOnClickListener(v -> show(new SeriesFragment()));
        findViewById(R.id.btn_settings).setOnClickListener(v -> show(new UserSettingsFragment()));
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment was in fragment_container, and the transaction is not
        // added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
