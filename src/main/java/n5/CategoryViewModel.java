/*
 * Requests the VOD categories from the player API and delivers them through one LiveData. The
 * extra entry, built from a StringPool id and the localized R.string.all, goes to ListCallback
 * together with that LiveData.
 */
package n5;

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

import obfuse3.obfuse.StringPool;

import u5.Category;

import z5.UrlBuilder;

/**
 * The server's movie categories, after an "all" entry.
 */
public class CategoryViewModel extends ViewModel {
    private final RetroApi api;
    private final Context context;
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();

    @Inject
    public CategoryViewModel(RetroApi api, Context context) {
        this.api = api;
        this.context = context;
    }

    public void loadCategories() {
        // The entry is built again on every load, so its label comes from the injected context's
        // resources at the time of the call.
        Category all = new Category(StringPool.jGI(), context.getString(R.string.all));
        api.getCategories(UrlBuilder.buildApiUrl("get_vod_categories"))
                .enqueue(new ListCallback<>(categories, Collections.singletonList(all)));
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }
}
