/*
 * Gson target for a channel's short EPG reply. It holds one list, and each entry keeps the title,
 * description, start and end strings exactly as received, with no decoding here.
 */
package response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The short EPG of one channel. Titles and descriptions arrive Base64-encoded.
 */
public class EpgResponse {
    @SerializedName("epg_listings")
    private List<Epg> epgList;

    public List<Epg> getEpgList() {
        return epgList;
    }

    public static class Epg {
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("start")
        private String start;
        @SerializedName("end")
        private String end;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
