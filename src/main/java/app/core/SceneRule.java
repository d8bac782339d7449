/*
 * Base rule: parsing does nothing and no checker is produced. Subclasses add their fields and a
 * checker.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneRule {

    public void parseJson(JSONObject json) throws JSONException {

    }

    public RuleChecker createRule() {
        return null;
    }
}
