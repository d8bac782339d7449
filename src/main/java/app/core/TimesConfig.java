/*
 * Adds user and interval limits to the scene timing. Each key is optional and keeps -1 when
 * absent, which lets SceneEntry.mergeCommon recognise the unset value and inherit it.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TimesConfig extends SceneTimes {

    public int newUserStandard = -1;
    public int newUserGuard = -1;
    public int timeInterval = -1;
    public int showTimesPerDay = -1;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // The base fields are read first from the same object, so a single JSON block carries both
        // sets.
        super.parseJson(json);
        if (json.has("newUserStandard")) {
            newUserStandard = json.getInt("newUserStandard");
        }

        if (json.has("newUserGuard")) {
            newUserGuard = json.getInt("newUserGuard");
        }

        if (json.has("timeInterval")) {
            timeInterval = json.getInt("timeInterval");
        }

        if (json.has("showTimesPerDay")) {
            showTimesPerDay = json.getInt("showTimesPerDay");
        }
    }
}
