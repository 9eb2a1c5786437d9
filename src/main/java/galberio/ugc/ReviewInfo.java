package galberio.ugc;

import org.json.JSONObject;

/**
 * One user review of an item: its star rating, title, text, author and last update time.
 */
public class ReviewInfo {

    public int rating;
    public String title;
    public String content;
    public String userName;
    /** ISO date and time, e.g. 2020-05-31T10:00:00Z. */
    public String updateDate;

    /** From one review of the store's reviews answer; missing texts read as empty. */
    public ReviewInfo(JSONObject json) {
        rating = json.optInt("rating");
        title = json.optString("title", "");
        content = json.optString("content", "");
        userName = json.optString("user_name", "");
        updateDate = json.optString("updated_at", "");
    }
}
