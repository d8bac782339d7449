/*
 * Reads two integer filter flags from a user-config object and exposes them as booleans; it builds
 * no checker of its own.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterRule extends SceneRule {
    public int filterDoc;
    public int filterAndroidData;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        filterDoc = json.getInt("isFilterDoc");
        filterAndroidData = json.getInt("isFilterAndroidData");
    }

    @Override
    public RuleChecker createRule() {
        // Uses the base behaviour, which returns null, so this rule adds no checker.
        return super.createRule();
    }

    /**
     * Any positive value counts as on: 1 gives true, while 0 or a negative value gives false.
     */
    public boolean isFilterDoc() {
        return filterDoc > 0;
    }

    public boolean isFilterAndroidData() {
        return filterAndroidData > 0;
    }
}
