/*
 * Holds the required minFileSize value read from a user-config JSON object and builds a
 * MinFileSizeChecker bound to this rule.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class MinFileSizeRule extends SceneRule {
    public int minFileSize;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        minFileSize = json.getInt("minFileSize");
    }

    @Override
    public RuleChecker createRule() {
        return new MinFileSizeChecker(this);
    }
}
