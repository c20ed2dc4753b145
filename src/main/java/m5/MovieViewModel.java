/*
 * Fetches VOD streams from the server's player API with enqueued calls, each using a ListCallback
 * that fills one of three LiveData fields. The full list, the category list and the search results
 * each keep their own LiveData, so a search never overwrites the displayed category list.
 */
package m5;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import api.ListCallback;
import api.RetroApi;

import u5.Movie;

import z5.UrlBuilder;

/**
 * The server's movies: all, one category's, or those whose name holds a search.
 */
public class MovieViewModel extends ViewModel {
    private final RetroApi api;
    private final MutableLiveData<List<Movie>> movies = new MutableLiveData<>();
    private final MutableLiveData<List<Movie>> categoryMovies = new MutableLiveData<>();
    private final MutableLiveData<List<Movie>> searchResults = new MutableLiveData<>();

    @Inject
    public MovieViewModel(RetroApi api) {
        this.api = api;
    }

    public void loadMovies() {
        api.getMovies(UrlBuilder.buildApiUrl("get_vod_streams"))
                .enqueue(new ListCallback<>(movies, Collections.emptyList()));
    }

    public LiveData<List<Movie>> getMovies() {
        return movies;
    }

    public void loadMoviesByCategory(String categoryId) {
        // The category id is appended to the action parameter, so the server narrows the list
        // rather than the app.
        api.getMovies(UrlBuilder.buildApiUrl("get_vod_streams&category_id=" + categoryId))
                .enqueue(new ListCallback<>(categoryMovies, Collections.emptyList()));
    }

    public LiveData<List<Movie>> getCategoryMovies() {
        return categoryMovies;
    }

    public void searchMovies(String query) {
        // The query is not sent to the server: the full list is fetched, and ListCallback receives
        // the name getter and the query to match against.
        api.getMovies(UrlBuilder.buildApiUrl("get_vod_streams"))
                .enqueue(new ListCallback<>(searchResults, Collections.emptyList(), Movie::getName, query));
    }

    public LiveData<List<Movie>> getSearchResults() {
        return searchResults;
    }
}
