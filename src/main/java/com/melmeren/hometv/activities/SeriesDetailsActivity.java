/*
 * Shows one series. onCreate requests its info using the id from the intent. showSeries then fills
 * the name, plot and cover, flattens every season's episodes into one list, and plays the episode
 * that is clicked. The episodes and titles lists share indexes, so a row's position picks both.
 */
package com.melmeren.hometv.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmeren.hometv.remote.RetroConfection;
import com.melmeren.hometv.utils.VodPlayer;
import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.RetroApi;

import h5.BaseActivity;

import obfuse3.obfuse.StringPool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import z5.Prefs;
import z5.UrlBuilder;

/**
 * A series' cover, name, plot and episodes from the server; a click on an episode plays it with
 * the series player type.
 */
public class SeriesDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);
        String id = getIntent().getStringExtra(StringPool.OY());
        RetroApi retroApi = RetroConfection.getClient().create(RetroApi.class);
        // A failed call, or a reply without info, leaves the screen unfilled.
        retroApi.getInfo(UrlBuilder.buildApiUrl("get_series_info&series_id=" + id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.body().has("info")) {
                    showSeries(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void showSeries(JsonObject series) {
        JsonObject info = series.getAsJsonObject("info");
        String cover = info.get("cover").getAsString();
        ((TextView) findViewById(R.id.tv_name)).setText(info.get("name").getAsString());
        ((TextView) findViewById(R.id.tv_plot)).setText(info.get("plot").getAsString());
        Glide.with(this)
                .load(cover)
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into((ImageView) findViewById(R.id.iv_poster));
        // The seasons' episodes in the server's order, one list.
        List<JsonObject> episodes = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Gson keeps the object's key order, so seasons appear as the server lists them; for
        // example, seasons of three and two episodes give rows 0 to 4.
        for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("episodes").entrySet()) {
            for (JsonElement episode : season.getValue().getAsJsonArray()) {
                // Both lists grow together, so titles.get(i) always belongs to episodes.get(i).
                episodes.add(episode.getAsJsonObject());
                titles.add(episode.getAsJsonObject().get("title").getAsString());
            }
        }
        ListView list = findViewById(R.id.lv_episodes);
        // The rows show only titles, while the JSON for each row stays in episodes for the click
        // handler.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, titles));
        list.setOnItemClickListener((parent, view, position, rowId) -> {
            JsonObject episode = episodes.get(position);
            // The file name is the episode's own id plus its container extension, for example 1001
            // and mp4 give 1001.mp4; the series id is not part of it.
            String file = episode.get("id").getAsString() + "." + episode.get("container_extension").getAsString();
            // The player type preference is read when the episode is clicked, defaulting to 1, and
            // the series cover serves as the image for every episode.
            VodPlayer.play(this, Prefs.prefs.getInt(StringPool.IFmjmEEix(), 1), titles.get(position), cover,
                    UrlBuilder.buildStreamUrl("series", file));
        });
    }
}
