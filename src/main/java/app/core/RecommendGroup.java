/*
 * Parses one recommendation group: its id, the package names it lists and its ordered
 * RecommendItems. Every key read here is required, so a missing one throws JSONException.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGroup {
    public int id;
    public String[] packageNames;
    public List<RecommendItem> recommends;

    public void parseJson(JSONObject json) throws JSONException {
        id = json.getInt("id");

        JSONArray arr = json.getJSONArray("packageName");
        // The array is sized from the JSON array, so an empty "packageName" array gives a
        // zero-length array rather than null.
        packageNames = new String[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            packageNames[i] = arr.getString(i);
        }

        JSONArray recommendsJson = json.getJSONArray("recommends");
        recommends = new ArrayList<RecommendItem>();
        for (int i = 0; i < recommendsJson.length(); i++) {
            RecommendItem item = new RecommendItem();
            item.parseJson(recommendsJson.getJSONObject(i));
            // Position is the item's index as text, "0", "1" and so on. The cards use it in their
            // preference key, so reordering items in the JSON changes which counter they raise.
            item.position = String.valueOf(i);
            recommends.add(item);
        }
    }
}
