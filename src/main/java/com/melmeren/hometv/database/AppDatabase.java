package com.melmeren.hometv.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.Executors;

import u5.Category;
import u5.Channel;
import u5.ChannelRecord;

/**
 * The live channels, their categories and the user's saved records. Main-thread queries are
 * allowed because the reset in the user settings clears the tables on the main thread; other work
 * runs in order on one thread, so a load sees every update asked for before it.
 */
@Database(entities = {Channel.class, Category.class, ChannelRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract LiveDao liveDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "hometv.db")
                    .allowMainThreadQueries()
                    .setQueryExecutor(Executors.newSingleThreadExecutor())
                    .build();
        }
        return instance;
    }
}
