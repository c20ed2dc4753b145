/*
 * Room queries for the live tables. Channel lists can be filtered by category, favourite, archive
 * flag or name, each ordered by position. There are also whole-table reads, replace-on-conflict
 * inserts, updates and deletes.
 */
package com.melmeren.hometv.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import u5.Category;
import u5.Channel;
import u5.ChannelRecord;

@Dao
public interface LiveDao {
    @Query("SELECT * FROM channels WHERE categoryId = :categoryId ORDER BY position")
    List<Channel> getCategoryChannels(String categoryId);

    @Query("SELECT * FROM channels WHERE favorite = 1 ORDER BY position")
    List<Channel> getFavorites();

    @Query("SELECT * FROM channels WHERE archive = 1 ORDER BY position")
    List<Channel> getArchiveChannels();

    /**
     * The name is wrapped in % wildcards, so a search for "news" matches any name that contains
     * it. SQLite LIKE ignores case for ASCII letters.
     */
    @Query("SELECT * FROM channels WHERE name LIKE '%' || :name || '%' ORDER BY position")
    List<Channel> searchChannels(String name);

    @Query("SELECT * FROM categories ORDER BY position")
    List<Category> getCategories();

    @Query("SELECT * FROM channel_records")
    List<ChannelRecord> getRecords();

    /**
     * REPLACE deletes any row with the same primary key and inserts the new one, so a reload
     * overwrites rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(List<Channel> channels);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategories(List<Category> categories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecords(List<ChannelRecord> records);

    /**
     * Rows are matched by primary key. A channel with no stored row changes nothing.
     */
    @Update
    void updateChannel(Channel channel);

    @Update
    void updateCategories(List<Category> categories);

    @Query("DELETE FROM channels")
    void deleteChannels();

    @Query("DELETE FROM categories")
    void deleteCategories();
}
