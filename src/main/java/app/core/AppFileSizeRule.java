/*
 * Holds the maxAppFileSizeCount limit read from a user-config JSON object and builds an
 * AppFileSizeChecker bound to this rule, so the checker reads the parsed limit.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFileSizeRule extends SceneRule {
    public int maxAppFileSizeCount;


    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        maxAppFileSizeCount = json.getInt("maxAppFileSizeCount");
    }

    @Override
    public RuleChecker createRule() {
        return new AppFileSizeChecker(this);
    }
}
