/*
 * Composite rule that holds child rules, hands every parse to each child with the same JSON
 * object, and combines them into one checker chosen by its type code.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleGroup extends SceneRule implements RuleContainer {

    private List<SceneRule> rules;
    private int type;

    public RuleGroup(int type) {
        // Starts empty. Children are added through addRule, usually chained right after
        // construction.
        rules = new ArrayList<>();
        this.type = type;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Children read their own keys from the shared object, so every child's keys must be
        // present in the same user-config JSON.
        for (SceneRule rule : rules) {
            rule.parseJson(json);
        }
    }

    @Override
    public RuleChecker createRule() {
        // Type 1 builds an AnyRuleChecker and type 2 an AllRuleChecker over the same child list.
        // Any other type returns null.
        switch (type) {
            case 1:
                return new AnyRuleChecker(rules);
            case 2:
                return new AllRuleChecker(rules);
        }
        return null;
    }

    @Override
    public RuleContainer addRule(SceneRule rule) {
        // Null rules are skipped. Returning this allows chained calls such as
        // addRule(a).addRule(b).
        if (rule != null) {
            rules.add(rule);
        }
        return this;
    }

}
