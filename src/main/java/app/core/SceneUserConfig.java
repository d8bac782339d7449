/*
 * Per-user-type scene config: required mode, showTimes and style, plus an ordered list of rules.
 * Each rule is parsed from the same JSON object as these fields.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneUserConfig extends SceneConfigBase {

    public String style;
    public int showTimes;
    public List<SceneRule> rules;

    public SceneUserConfig() {
        rules = new ArrayList<SceneRule>();
    }

    @Override
    protected void parseJson(JSONObject json) throws JSONException {
        mode = json.getInt("mode");
        showTimes = json.getInt("showTimes");
        style = json.getString("style");

        // Rules parse in the order they were added, each reading its own keys from this object.
        for (SceneRule rule : rules) {
            rule.parseJson(json);
        }
    }

    public SceneUserConfig addRule(SceneRule rule) {
        // Null is ignored. Returning this lets entries chain several addRule calls.
        if (rule != null) {
            rules.add(rule);
        }

        return this;
    }

}
