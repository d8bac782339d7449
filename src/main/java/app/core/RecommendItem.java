/*
 * One recommendation parsed from JSON: scalar fields plus three language-keyed text maps for
 * title, summary and button. The getters pick the entry for the current language and fall back to
 * English.
 */
package app.core;

import android.text.TextUtils;

import com.pelvorix.android.pop.utils.LocaleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendItem {
    public int id;
    public String type;
    public String caseType;
    public String packageName;
    public String icon;
    public String url;
    public String image;
    public String position;
    public Map<String, String> titles;
    public Map<String, String> summaries;
    public Map<String, String> buttons;
    public String extra;

    public void parseJson(JSONObject json) throws JSONException {
        id = json.getInt("id");
        type = json.getString("type");
        caseType = json.getString("case_type");
        packageName = json.getString("packageName");
        icon = json.getString("icon");
        url = json.getString("url");
        // "image" is the only optional key here; every other key read in this method throws
        // JSONException when missing.
        image = json.optString("image");

        JSONObject title = json.getJSONObject("title");
        titles = new HashMap<String, String>();
        parseMap(titles, title);

        JSONObject summary = json.getJSONObject("summary");
        summaries = new HashMap<String, String>();
        parseMap(summaries, summary);

        JSONObject btn = json.getJSONObject("button");
        buttons = new HashMap<String, String>();
        parseMap(buttons, btn);
    }

    /**
     * Copies every key of the object as a string into the map, so the maps hold language codes
     * exactly as they appear in the JSON.
     */
    private void parseMap(Map<String, String> map, JSONObject json) throws JSONException {
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = json.getString(key);
            map.put(key, value);
        }
    }

    public String getTitle() {
        return pickText(titles);
    }

    public String getSummary() {
        return pickText(summaries);
    }

    public String getButton() {
        return pickText(buttons);
    }

    /**
     * Returns null when the map was never parsed.
     */
    private String pickText(Map<String, String> map) {
        if (map == null) {
            return null;
        }

        String lang = LocaleUtils.getLanguage();
        String text = null;
        if (!TextUtils.isEmpty(lang)) {
            // The language is lowercased before lookup, so "FR" finds the "fr" entry; the JSON
            // keys must therefore be lowercase.
            text = map.get(lang.toLowerCase());
        }
        // An empty or missing localized text falls back to "en". If "en" is also absent, null is
        // returned.
        if (TextUtils.isEmpty(text)) {
            // Default language item.
            text = map.get("en");
        }
        return text;
    }

}
