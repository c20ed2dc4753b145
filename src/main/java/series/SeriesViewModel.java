/*
 * Requests series from the player API through enqueued calls, each filling its own LiveData
 * through ListCallback. All series, one category's series and search results are stored apart, so
 * a late answer only replaces its own list. clearCategory is the all-series load and feeds
 * getAllCategorySeries.
 */
package series;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import api.ListCallback;
import api.RetroApi;

import u5.SeriesItem;

import z5.UrlBuilder;

/**
 * The server's series: all, one category's, or those whose name holds a search.
 */
public class SeriesViewModel extends ViewModel {
    private final RetroApi api;
    private final MutableLiveData<List<SeriesItem>> allSeries = new MutableLiveData<>();
    private final MutableLiveData<List<SeriesItem>> categorySeries = new MutableLiveData<>();
    private final MutableLiveData<List<SeriesItem>> searchResults = new MutableLiveData<>();

    @Inject
    public SeriesViewModel(RetroApi api) {
        this.api = api;
    }

    /**
     * Loads every series, whatever category was selected.
     */
    public void clearCategory() {
        api.getSeries(UrlBuilder.buildApiUrl("get_series"))
                .enqueue(new ListCallback<>(allSeries, Collections.emptyList()));
    }

    public LiveData<List<SeriesItem>> getAllCategorySeries() {
        return allSeries;
    }

    public void selectCategory(String categoryId) {
        // The category id is appended to the action, so the server does the filtering.
        api.getSeries(UrlBuilder.buildApiUrl("get_series&category_id=" + categoryId))
                .enqueue(new ListCallback<>(categorySeries, Collections.emptyList()));
    }

    public LiveData<List<SeriesItem>> getCategorySeries() {
        return categorySeries;
    }

    public void search(String query) {
        // The query stays local: the full series list is fetched and passed to ListCallback with
        // the name getter and the query.
        api.getSeries(UrlBuilder.buildApiUrl("get_series"))
                .enqueue(new ListCallback<>(searchResults, Collections.emptyList(), SeriesItem::getName, query));
    }

    public LiveData<List<SeriesItem>> getSearchResults() {
        return searchResults;
    }
}
