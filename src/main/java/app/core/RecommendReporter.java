/*
 * Logs a recommend item being shown or clicked to StatisticsManager as one event, whose value is a
 * JSON object of the item's id, type, package name and position.
 */
package app.core;

import com.pelvorix.android.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendReporter {

    public static void reportShow(RecommendItem item) {
        report("recommend_show", item);
    }

    public static void reportClick(RecommendItem item) {
        report("recommend_click", item);
    }

    private static void report(String event, RecommendItem item) {
        JSONObject value = new JSONObject();
        try {
            value.put("id", item.id);
            value.put("type", item.type);
            value.put("pkg", item.packageName);
            value.put("position", item.position);
        } catch (JSONException e) {
            // If a put fails, the event is still logged with the fields put so far.
            e.printStackTrace();
        }
        StatisticsManager.getInstance().logEvent(event, value);
    }
}
