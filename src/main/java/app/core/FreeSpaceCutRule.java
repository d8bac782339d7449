/*
 * Holds a cut-down size and percent read from a user-config JSON object and builds a
 * FreeSpaceCutChecker over them.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeSpaceCutRule extends SceneRule {
    public int freeSpaceCutDownSize;

    public long freeSpaceCutDownPercent;


    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        freeSpaceCutDownSize = json.getInt("freeSpaceCutDownSize");
        // The percent is read as an int and widened into the long field.
        freeSpaceCutDownPercent = json.getInt("freeSpaceCutDownPercent");
    }

    @Override
    public RuleChecker createRule() {
        return new FreeSpaceCutChecker(this);
    }
}
