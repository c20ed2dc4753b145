/*
 * Gson target for one VOD stream of the server's list, holding its stream id, name and icon, with
 * getters only after parsing.
 */
package u5;

import com.google.gson.annotations.SerializedName;

/**
 * A movie of the server's VOD list.
 */
public class Movie {
    @SerializedName("stream_id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("stream_icon")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
