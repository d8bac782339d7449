/*
 * Shared base for scene configs: a mode value with a single-mode test and a parse hook that does
 * nothing by default.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneConfigBase {
    public int mode = 0;
    public int order;

    protected void parseJson(JSONObject json) throws JSONException {

    }

    /**
     * Only mode 1 counts as single mode. The field defaults to 0.
     */
    public boolean isSingleMode() {
        return mode == 1;
    }
}
