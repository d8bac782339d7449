/*
 * Holds the maxFreeSpace value read from a user-config JSON object, which is a required key, and
 * builds a FreeSpaceLimitChecker bound to this rule.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeSpaceLimitRule extends SceneRule {
    public int maxFreeSpace;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        maxFreeSpace = json.getInt("maxFreeSpace");
    }

    @Override
    public RuleChecker createRule() {
        return new FreeSpaceLimitChecker(this);
    }
}
