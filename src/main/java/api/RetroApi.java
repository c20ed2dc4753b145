/*
 * Retrofit builds each of these GET calls from the whole URL given at call time, so no base path
 * or query annotations apply. The declared body type decides what the JSON reply is converted
 * into.
 */
package api;

import com.google.gson.JsonObject;

import java.util.List;

import model.CategoryItem;

import response.EpgResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import u5.Category;
import u5.Channel;
import u5.Movie;
import u5.SeriesItem;

/**
 * The panel server's player API. Every call takes the whole URL, built by z5.UrlBuilder.
 */
public interface RetroApi {
    /**
     * Returns the raw JSON object, so each caller reads only the keys it needs, such as user_info
     * or info.
     */
    @GET
    Call<JsonObject> getInfo(@Url String url);

    @GET
    Call<List<Category>> getCategories(@Url String url);

    @GET
    Call<List<Channel>> getChannels(@Url String url);

    @GET
    Call<List<Movie>> getMovies(@Url String url);

    @GET
    Call<List<CategoryItem>> getSeriesCategories(@Url String url);

    @GET
    Call<List<SeriesItem>> getSeries(@Url String url);

    @GET
    Call<EpgResponse> getEpg(@Url String url);
}
