/*
 * Reads and updates the live categories through LiveDao on the database's query executor.
 * loadCategories posts the DAO's list to the LiveData that getCategories exposes, so the result
 * reaches observers later. Updates post nothing, so a fresh load is needed to see them.
 */
package l5;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.database.LiveDao;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import u5.Category;

/**
 * The live categories of the database, in their saved order.
 */
public class CategoryRepository extends ViewModel {
    private final LiveDao dao;
    private final Executor executor;
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();

    @Inject
    public CategoryRepository(AppDatabase database) {
        dao = database.liveDao();
        executor = database.getQueryExecutor();
    }

    public void loadCategories() {
        executor.execute(() -> categories.postValue(dao.getCategories()));
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    public void updateCategory(Category category) {
        updateCategories(Collections.singletonList(category));
    }

    /**
     * The single-category path wraps its argument as a one-item list, so both update paths share
     * this executor job.
     */
    public void updateCategories(List<Category> list) {
        executor.execute(() -> dao.updateCategories(list));
    }
}
