/*
 * Scene entry for the float button: it sets up new-user and old-user configs that share one rule
 * group, and adds an optional default-enable flag to the base scene parsing.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatButtonConfig extends SceneEntry {
    public boolean enableFloatButton;

    public FloatButtonConfig() {
        this(false);
    }

    public FloatButtonConfig(boolean debug) {
        super(debug);
    }

    @Override
    protected void initScenes(boolean debug) {
        super.initScenes(debug);

        newUserConfig = new FloatButtonUserConfig();
        oldUserConfig = new FloatButtonUserConfig();

        // In debug mode both configs stay without rules. Type 2 makes the group build an
        // AllRuleChecker over its two rules. The same instance sits in both configs, so both hold
        // the values from whichever of newUser and oldUser SceneEntry.parseJson parses last, which
        // is oldUser when it is present.
        if (!debug) {
            // One rule group shared by new and old users.
            RuleGroup ruleGroup = new RuleGroup(2);
            ruleGroup.addRule(new FreeSpaceLimitRule()).addRule(new MinFileSizeRule());
            newUserConfig.addRule(ruleGroup);
            oldUserConfig.addRule(ruleGroup);
        }
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        // Optional key; when it is absent the flag keeps its current value, false on a new object.
        if (json.has("default_enable_floatbutton")) {
            enableFloatButton = json.getBoolean("default_enable_floatbutton");
        }
    }
}
