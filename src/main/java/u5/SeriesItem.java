/*
 * Gson target for one series of the server's list, holding its series id, name and cover, with
 * getters only.
 */
package u5;

import com.google.gson.annotations.SerializedName;

/**
 * A series of the server's list.
 */
public class SeriesItem {
    @SerializedName("series_id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
