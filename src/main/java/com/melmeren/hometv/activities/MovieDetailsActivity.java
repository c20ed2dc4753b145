/*
 * Shows one movie's details. onCreate reads the movie id from the intent and asks the server for
 * its info. On a reply with an info object, showMovie fills the name, plot and poster and wires
 * the Play button. A failed call or a reply without info leaves the screen unfilled.
 */
package com.melmeren.hometv.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.melmeren.hometv.remote.RetroConfection;
import com.melmeren.hometv.utils.VodPlayer;
import com.sketch.playerlite.R;

import api.RetroApi;

import h5.BaseActivity;

import obfuse3.obfuse.StringPool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import z5.Prefs;
import z5.UrlBuilder;

/**
 * A movie's poster, name and plot from the server; Play plays it with the movies player type.
 */
public class MovieDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        // This id goes into both the info request and the stream's file name.
        String id = getIntent().getStringExtra(StringPool.nHEKJohHi());
        RetroApi retroApi = RetroConfection.getClient().create(RetroApi.class);
        // Retrofit runs the request in the background and calls back on the main thread on
        // Android, so showMovie may touch views.
        retroApi.getInfo(UrlBuilder.buildApiUrl("get_vod_info&vod_id=" + id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.body().has("info")) {
                    showMovie(id, response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void showMovie(String id, JsonObject movie) {
        JsonObject info = movie.getAsJsonObject("info");
        String name = info.get("name").getAsString();
        String image = info.get("movie_image").getAsString();
        // The container extension comes from movie_data, not from info, and completes the stream
        // file name.
        String extension = movie.getAsJsonObject("movie_data").get("container_extension").getAsString();
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_plot)).setText(info.get("plot").getAsString());
        // Glide shows no_image while the poster loads and also when it fails.
        Glide.with(this)
                .load(image)
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into((ImageView) findViewById(R.id.iv_poster));
        // For example, id 42 with extension mkv gives the file 42.mkv under the movie stream path.
        String url = UrlBuilder.buildStreamUrl("movie", id + "." + extension);
        // The player type is read when Play is pressed, defaulting to 1, so a setting changed
        // after the screen opened still applies.
        findViewById(R.id.btn_play).setOnClickListener(v ->
                VodPlayer.play(this, Prefs.prefs.getInt(StringPool.bvcEDVZ(), 1), name, image, url));
    }
}
