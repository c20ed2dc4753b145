package api;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a server list to a LiveData, after the optional head entries (the "all" category) and,
 * for a search, only the entries whose name holds the query. Only the latest call made for a
 * LiveData posts to it, so a slower answer to an earlier call cannot replace a newer list.
 */
public class ListCallback<T> implements Callback<List<T>> {
    private static final Map<MutableLiveData<?>, ListCallback<?>> latest =
            Collections.synchronizedMap(new WeakHashMap<>());

    public interface Names<T> {
        String nameOf(T item);
    }

    private final MutableLiveData<List<T>> target;
    private final List<T> head;
    private final Names<T> names;
    private final String query;

    public ListCallback(MutableLiveData<List<T>> target, List<T> head) {
        this(target, head, null, null);
    }

    public ListCallback(MutableLiveData<List<T>> target, List<T> head, Names<T> names, String query) {
        this.target = target;
        this.head = head;
        this.names = names;
        this.query = query;
        latest.put(target, this);
    }

    @Override
    public void onResponse(Call<List<T>> call, Response<List<T>> response) {
        if (response.body() == null || latest.get(target) != this) {
            return;
        }
        List<T> list = new ArrayList<>(head);
        for (T item : response.body()) {
            String name = names == null ? null : names.nameOf(item);
            if (query == null || (name != null && name.toLowerCase().contains(query.toLowerCase()))) {
                list.add(item);
            }
        }
        target.postValue(list);
    }

    @Override
    public void onFailure(Call<List<T>> call, Throwable t) {
    }
}
