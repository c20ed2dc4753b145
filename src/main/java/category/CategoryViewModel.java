/*
 * Holds the series categories for a screen. fetchCategories starts an asynchronous request, and
 * ListCallback posts the reply, led by a locally built "all" entry, to the LiveData that
 * getCategories exposes. Dagger supplies the API and a Context, which is used only for the entry's
 * label.
 */
package category;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sketch.playerlite.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import api.ListCallback;
import api.RetroApi;

import model.CategoryItem;

import obfuse3.obfuse.StringPool;

import z5.UrlBuilder;

/**
 * The server's series categories, after an "all" entry.
 */
public class CategoryViewModel extends ViewModel {
    private final RetroApi api;
    private final Context context;
    private final MutableLiveData<List<CategoryItem>> categories = new MutableLiveData<>();

    @Inject
    public CategoryViewModel(RetroApi api, Context context) {
        this.api = api;
        this.context = context;
    }

    public void fetchCategories() {
        // Built again on each fetch; ListCallback copies it to the head of every list it posts, so
        // it appears only once a reply arrives.
        CategoryItem all = new CategoryItem(StringPool.sDCyUS(), context.getString(R.string.all));
        api.getSeriesCategories(UrlBuilder.buildApiUrl("get_series_categories"))
                .enqueue(new ListCallback<>(categories, Collections.singletonList(all)));
    }

    public LiveData<List<CategoryItem>> getCategories() {
        return categories;
    }
}
