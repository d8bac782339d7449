/*
 * One scene's settings: mode, priority, enable flag, timing, and either a single scene config or
 * separate new-user and old-user configs. Subclasses create those configs in initScenes, which the
 * constructor calls. mergeCommon later fills unset timing values from the common block.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneEntry extends SceneConfigBase {

    public TimesConfig commonConfig = new TimesConfig();

    public int priority;
    public boolean enabled;
    public SceneUserConfig sceneConfig;
    public SceneUserConfig newUserConfig;
    public SceneUserConfig oldUserConfig;

    public SceneEntry() {
        this(false);
    }

    public SceneEntry(boolean debug) {
        // The override runs before the subclass's field initializers, so it must not depend on
        // them.
        initScenes(debug);
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A missing mode means 1, which is single mode.
        if (json.has("mode")) {
            mode = json.getInt("mode");
        } else {
            mode = 1;
        }
        // "priority" is required. "default_enable" is optional and keeps the current value when
        // absent.
        priority = json.getInt("priority");
        if (json.has("default_enable")) {
            enabled = json.getBoolean("default_enable");
        }

        commonConfig.parseJson(json);

        // With no single sceneConfig, each user config is parsed from its own sub-object. A config
        // whose key is absent is set to null, so it and its rules drop out.
        if (sceneConfig == null) {
            if (newUserConfig != null) {
                if (json.has("newUser")) {
                    newUserConfig.parseJson(json.getJSONObject("newUser"));
                } else {
                    newUserConfig = null;
                }
            }

            if (oldUserConfig != null) {
                if (json.has("oldUser")) {
                    oldUserConfig.parseJson(json.getJSONObject("oldUser"));
                } else {
                    oldUserConfig = null;
                }
            }
        } else {
            // A single scene config reads from the entry's own object, not from a sub-object.
            sceneConfig.parseJson(json);
        }
    }

    protected void initScenes(boolean debug) {

    }

    public void setScenes(SceneUserConfig newUserConfig, SceneUserConfig oldUserConfig) {
        this.newUserConfig = newUserConfig;
        this.oldUserConfig = oldUserConfig;
    }

    public void mergeCommon(TimesConfig common) {
        if (common == null) {
            return;
        }

        // -1 is the TimesConfig default for a key that was absent, so only unset values inherit.
        // For example, an entry timeInterval of -1 with a common value of 30 becomes 30, while an
        // entry value of 10 stays 10.
        if (commonConfig.newUserGuard == -1) {
            commonConfig.newUserGuard = common.newUserGuard;
        }

        if (commonConfig.newUserStandard == -1) {
            commonConfig.newUserStandard = common.newUserStandard;
        }

        if (commonConfig.timeInterval == -1) {
            commonConfig.timeInterval = common.timeInterval;
        }

        if (commonConfig.sceneTimeInterval == -1) {
            commonConfig.sceneTimeInterval = common.sceneTimeInterval;
        }

        // Time ranges inherit when the entry's list is null or empty. The list is shared with
        // common rather than copied.
        if (commonConfig.timeRanges == null || commonConfig.timeRanges.size() == 0) {
            commonConfig.timeRanges = common.timeRanges;
        }
    }
}
