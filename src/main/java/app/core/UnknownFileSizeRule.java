/*
 * Holds the maxUnknownFileSizeCount limit read from a user-config JSON object and builds an
 * UnknownFileSizeChecker bound to this rule.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class UnknownFileSizeRule extends SceneRule {
    public int maxUnknownFileSizeCount;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        maxUnknownFileSizeCount = json.getInt("maxUnknownFileSizeCount");
    }

    @Override
    public RuleChecker createRule() {
        return new UnknownFileSizeChecker(this);
    }
}
