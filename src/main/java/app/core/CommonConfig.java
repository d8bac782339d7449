/*
 * Top-level "common" settings: mode is required, and the timing fields are read from the same JSON
 * object by a TimesConfig created in the constructor.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfig extends SceneConfigBase {

    public TimesConfig timesConfig;

    public CommonConfig() {
        timesConfig = new TimesConfig();
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        mode = json.getInt("mode");
        timesConfig.parseJson(json);
    }

}
