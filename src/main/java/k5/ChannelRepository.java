/*
 * Wraps LiveDao reads and one write in jobs on the database's query executor, and returns the
 * reads through three LiveData fields that screens observe. Each load posts its DAO result with
 * postValue, so the value arrives on the main thread later; a caller must observe the getter
 * rather than read it right after the call. The category load and the catch-up load share one
 * LiveData, so observers see whichever finishes last.
 */
package k5;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.database.LiveDao;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import u5.Channel;

/**
 * The live channels of the database: a category's, the catch-up ones, the favourites and a name
 * search. Queries run on the database's executor and post their result.
 */
public class ChannelRepository extends ViewModel {
    private final LiveDao dao;
    private final Executor executor;
    private final MutableLiveData<List<Channel>> channels = new MutableLiveData<>();
    private final MutableLiveData<List<Channel>> favorites = new MutableLiveData<>();
    private final MutableLiveData<List<Channel>> searchResults = new MutableLiveData<>();

    @Inject
    public ChannelRepository(AppDatabase database) {
        dao = database.liveDao();
        executor = database.getQueryExecutor();
    }

    public void loadCategoryChannels(String categoryId) {
        executor.execute(() -> channels.postValue(dao.getCategoryChannels(categoryId)));
    }

    /**
     * The channels that have catch-up.
     */
    public void loadChannels() {
        executor.execute(() -> channels.postValue(dao.getArchiveChannels()));
    }

    public LiveData<List<Channel>> getChannels() {
        return channels;
    }

    public void loadFavorites() {
        executor.execute(() -> favorites.postValue(dao.getFavorites()));
    }

    public LiveData<List<Channel>> getFavorites() {
        return favorites;
    }

    public void searchChannels(String name) {
        executor.execute(() -> searchResults.postValue(dao.searchChannels(name)));
    }

    public LiveData<List<Channel>> getSearchResults() {
        return searchResults;
    }

    /**
     * Writes on the executor and posts nothing, so observers see the change only after the next
     * load.
     */
    public void updateChannel(Channel channel) {
        executor.execute(() -> dao.updateChannel(channel));
    }
}
