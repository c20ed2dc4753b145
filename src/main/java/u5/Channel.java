/*
 * Gson reads a live stream's id, name, icon, category and archive value from the server, and Room
 * stores the same object in the channels table. position, favorite and locked have no serialized
 * name, so a parsed server object holds 0 and false there unless its JSON carries fields with
 * those names.
 */
package u5;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A live stream as the server lists it, kept in the channels table with its list position and the
 * user's favourite and lock flags.
 */
@Entity(tableName = "channels")
public class Channel {
    /**
     * Room needs a non-null primary key, so the boxed id starts at 0 rather than null.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("stream_id")
    private Integer streamId = 0;
    @SerializedName("name")
    private String name;
    @SerializedName("stream_icon")
    private String image;
    @SerializedName("category_id")
    private String categoryId;
    /**
     * Keeps the server's tv_archive integer as sent; no conversion to a boolean happens here.
     */
    @SerializedName("tv_archive")
    private int archive;
    private int position;
    private boolean favorite;
    private boolean locked;

    @NonNull
    public Integer getStreamId() {
        return streamId;
    }

    public void setStreamId(@NonNull Integer streamId) {
        this.streamId = streamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getArchive() {
        return archive;
    }

    public void setArchive(int archive) {
        this.archive = archive;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
