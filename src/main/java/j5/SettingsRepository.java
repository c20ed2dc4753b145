/*
 * Writes ChannelRecord rows through LiveDao as jobs on the database's query executor. Both save
 * methods end in the same batch insert, so callers never block on the write and get no signal when
 * it finishes.
 */
package j5;

import androidx.lifecycle.ViewModel;

import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.database.LiveDao;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import u5.ChannelRecord;

/**
 * Saves the records that the next live-data load applies again.
 */
public class SettingsRepository extends ViewModel {
    private final LiveDao dao;
    private final Executor executor;

    @Inject
    public SettingsRepository(AppDatabase database) {
        dao = database.liveDao();
        executor = database.getQueryExecutor();
    }

    public void saveRecord(ChannelRecord record) {
        saveRecords(Collections.singletonList(record));
    }

    public void saveRecords(List<ChannelRecord> records) {
        // Runs off the calling thread. How a second row with the same id and type pair is handled
        // is left to LiveDao.insertRecords.
        executor.execute(() -> dao.insertRecords(records));
    }
}
