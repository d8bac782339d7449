/*
 * Result wrapper that, after the base fields, parses the required "list" array into RecommendGroup
 * objects in JSON order.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendList extends BaseJsonResult {

    public List<RecommendGroup> list;

    @Override
    public void parseJson(JSONObject json) throws IllegalAccessException,
            InstantiationException, JSONException {
        super.parseJson(json);
        JSONArray arr = json.getJSONArray("list");
        // A new list is built on each parse, so a repeated parse replaces the groups instead of
        // appending to them.
        list = new ArrayList<RecommendGroup>();
        for (int i = 0; i < arr.length(); i++) {
            RecommendGroup g = new RecommendGroup();
            g.parseJson(arr.getJSONObject(i));
            list.add(g);
        }

    }
}
