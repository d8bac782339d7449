/*
 * Parses scene timing from JSON: the interval, the daily count and the allowed time windows. The
 * windows are kept both as minutes after midnight and as the original strings. Each field is
 * optional and keeps its -1 or empty default when its key is absent.
 */
package app.core;

import android.text.TextUtils;
import android.util.Pair;

import com.pelvorix.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneTimes {
    private final String scopeKey = "scene_times_scope";

    public List<Pair<Integer, Integer>> timeRanges = new ArrayList<Pair<Integer, Integer>>();
    public List<Pair<String, String>> timeRangeStrings = new ArrayList<Pair<String, String>>();
    public long sceneTimeInterval = -1;
    public int sceneTimesPerDay = -1;


    public void parseJson(JSONObject json) throws JSONException {
        // Read as an int and widened into the long field.
        if (json.has("scene_time_interval")) {
            sceneTimeInterval = json.getInt("scene_time_interval");
        }
        if (json.has("scene_times_per_day")) {
            sceneTimesPerDay = json.getInt("scene_times_per_day");
        }
        // The same array is walked twice, once for minute pairs and once for raw strings. An empty
        // array leaves both earlier lists in place.
        if (json.has(scopeKey)) {
            List<Pair<Integer, Integer>> ranges = parseTimeRanges(json.getJSONArray(scopeKey));
            if (ranges != null && ranges.size() > 0) {
                timeRanges = ranges;
            }
            List<Pair<String, String>> strings = parseTimeStrings(json.getJSONArray(scopeKey));
            if (strings != null && strings.size() > 0) {
                timeRangeStrings = strings;
            }
        }
    }

    /**
     * Converts "H:MM" to minutes after midnight. For example, "08:30" gives 8 × 60 + 30 = 510.
     * Empty input or anything other than exactly two colon-separated parts, such as "8:30:00",
     * gives -1. Non-numeric parts throw NumberFormatException.
     */
    public int parseTime(String source) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }

        String[] parts = source.split(":");
        if (parts == null || parts.length != 2) {
            return -1;
        }

        int time = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        // Logs the source and the computed minutes at debug level.
        LogUtils.d("=======================" + source + ", " + time);
        return time;
    }

    private List<Pair<Integer, Integer>> parseTimeRanges(JSONArray jsonArray) throws JSONException {
        List<Pair<Integer, Integer>> ranges = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Both "sTime" and "eTime" are required in each element. A malformed time still yields
            // a pair, holding -1 for that end.
            String startTime = jsonObject.getString("sTime");
            String endTime = jsonObject.getString("eTime");

            Pair<Integer, Integer> timeRange = new Pair<>(parseTime(startTime), parseTime(endTime));
            ranges.add(timeRange);
        }

        return ranges;
    }

    private List<Pair<String, String>> parseTimeStrings(JSONArray jsonArray) throws JSONException {
        List<Pair<String, String>> ranges = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String startTime = jsonObject.getString("sTime");
            String endTime = jsonObject.getString("eTime");

            // Strings are kept as given, with no validation, for callers that need the original
            // text.
            Pair<String, String> timeRange = new Pair<>(startTime, endTime);
            ranges.add(timeRange);
        }

        return ranges;
    }

}
