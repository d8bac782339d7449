/*
 * Lock scene entry: each user type gets its own LockUserConfig with a separate FilterRule, and the
 * entry also requires a "lock_id" string.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class LockConfig extends SceneEntry {

    public String lockId;

    @Override
    protected void initScenes(boolean debug) {
        super.initScenes(debug);

        newUserConfig = new LockUserConfig();
        oldUserConfig = new LockUserConfig();

        // Separate FilterRule instances, so new-user and old-user flags are parsed independently;
        // debug mode skips them.
        if (!debug) {
            newUserConfig.addRule(new FilterRule());
            oldUserConfig.addRule(new FilterRule());
        }
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        lockId = json.getString("lock_id");
    }
}
