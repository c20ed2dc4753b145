package u5;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A user setting that outlives a reload of the live data: type 1 holds a channel's favourite and
 * lock (id is the stream id), type 2 a category's position and lock (id is the category id).
 */
@Entity(tableName = "channel_records", primaryKeys = {"id", "type"})
public class ChannelRecord {
    @NonNull
    private String id;
    private int position;
    private boolean favorite;
    private boolean locked;
    private int type;

    public ChannelRecord(@NonNull String id, int position, boolean favorite, boolean locked, int type) {
        this.id = id;
        this.position = position;
        this.favorite = favorite;
        this.locked = locked;
        this.type = type;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getType() {
        return type;
    }
}
