package z5;

import obfuse3.obfuse.StringPool;

/**
 * Builds the panel server's URLs from the stored server URL, username and password.
 */
public class UrlBuilder {

    private static String server() {
        return Prefs.getString(StringPool.hUijmQDM());
    }

    private static String credentials() {
        return Prefs.getString(StringPool.lFNT()) + "/" + Prefs.getString(StringPool.QftkFQ());
    }

    /**
     * The player API; a null action asks for the account.
     */
    public static String buildApiUrl(String action) {
        String url = server() + "/player_api.php?username=" + Prefs.getString(StringPool.lFNT())
                + "&password=" + Prefs.getString(StringPool.QftkFQ());
        return action == null ? url : url + "&action=" + action;
    }

    public static String buildStreamUrl(String type, String file) {
        return server() + "/" + type + "/" + credentials() + "/" + file;
    }

    /**
     * Catch-up of a channel: duration in minutes from start.
     */
    public static String buildUrl(String streamId, String start, String duration, String output) {
        return server() + "/timeshift/" + credentials() + "/" + duration + "/" + start + "/" + streamId + "." + output;
    }

    public static String buildEpgUrl(String streamId) {
        return buildApiUrl("get_short_epg&stream_id=" + streamId);
    }
}
