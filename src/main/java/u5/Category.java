/*
 * Serves as the Gson target for server categories and as a Room row of the categories table.
 * position and locked have no serialized name, so they keep their defaults unless the JSON has
 * fields with those exact names.
 */
package u5;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A live or movie category. Live ones are kept in the categories table with their saved position
 * and lock.
 */
@Entity(tableName = "categories")
public class Category {
    /**
     * The key starts with a value so it is not null even before Room or Gson sets it.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    private String id = "";
    @SerializedName("category_name")
    private String name;
    private int position;
    private boolean locked;

    public Category() {
    }

    /**
     * Room skips this constructor and builds rows with the no-argument one and the setters.
     */
    @Ignore
    public Category(@NonNull String id, String name) {
        this.id = id;
        this.name = name;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
