package com.melmeren.hometv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.melmeren.hometv.database.AppDatabase;

import j5.SettingsRepository;
import k5.ChannelRepository;
import l5.CategoryRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import u5.Category;
import u5.Channel;
import u5.ChannelRecord;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.clearAllTables();
        db.liveDao().insertChannels(Arrays.asList(channel(101, "Jornal 24h", "1", 0),
                channel(102, "Canal Rural", "1", 1), channel(103, "Esporte Mais", "2", 0)));
    }

    private static Channel channel(int id, String name, String categoryId, int position) {
        Channel channel = new Channel();
        channel.setStreamId(id);
        channel.setName(name);
        channel.setCategoryId(categoryId);
        channel.setPosition(position);
        return channel;
    }

    private static <T> List<T> fresh(LiveData<List<T>> data) {
        return Await.value(data);
    }

    @Test
    public void favouriteLockAndRecordComeBack() {
        ChannelRepository channels = new ChannelRepository(db);
        Channel rural = db.liveDao().getCategoryChannels("1").get(1);
        rural.setFavorite(true);
        rural.setLocked(true);
        channels.updateChannel(rural);
        new SettingsRepository(db).saveRecord(new ChannelRecord("102", 1, true, true, 1));

        channels.loadCategoryChannels("1");
        Channel stored = fresh(channels.getChannels()).get(1);
        assertEquals(Integer.valueOf(102), stored.getStreamId());
        assertTrue(stored.isFavorite() && stored.isLocked());
        assertTrue(Await.until(() -> db.liveDao().getRecords().size() == 1));
        ChannelRecord record = db.liveDao().getRecords().get(0);
        assertEquals("102", record.getId());
        assertTrue(record.isFavorite() && record.isLocked());
        assertEquals(1, record.getType());
    }

    @Test
    public void favouritesAndSearchSelectTheirChannels() {
        ChannelRepository channels = new ChannelRepository(db);
        Channel sport = db.liveDao().getCategoryChannels("2").get(0);
        sport.setFavorite(true);
        channels.updateChannel(sport);

        channels.loadFavorites();
        List<Channel> favorites = fresh(channels.getFavorites());
        assertEquals(1, favorites.size());
        assertEquals("Esporte Mais", favorites.get(0).getName());

        channels.searchChannels("rural");
        List<Channel> found = fresh(channels.getSearchResults());
        assertEquals(1, found.size());
        assertEquals(Integer.valueOf(102), found.get(0).getStreamId());
    }

    @Test
    public void categoriesComeBackInSavedOrder() {
        List<Category> list = new ArrayList<>();
        for (String id : new String[]{"1", "2", "3"}) {
            Category category = new Category(id, "Categoria " + id);
            category.setPosition(list.size());
            list.add(category);
        }
        db.liveDao().insertCategories(list);
        list.get(0).setPosition(2);
        list.get(2).setPosition(0);
        list.get(2).setLocked(true);
        CategoryRepository categories = new CategoryRepository(db);
        categories.updateCategories(list);

        categories.loadCategories();
        List<Category> stored = fresh(categories.getCategories());
        assertEquals("3", stored.get(0).getId());
        assertTrue(stored.get(0).isLocked());
        assertEquals("2", stored.get(1).getId());
        assertEquals("1", stored.get(2).getId());
        assertFalse(stored.get(2).isLocked());
    }
}
