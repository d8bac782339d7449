/*
 * Combines the checkers of several scene rules, collected once when the object is built.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class AllRuleChecker implements RuleChecker {

    public final List<RuleChecker> checkers = new ArrayList<>();

    public AllRuleChecker(List<SceneRule> rules) {
        for (SceneRule rule : rules) {
            RuleChecker checker = rule.createRule();
            // A rule whose createRule returns null adds nothing to the list.
            if (checker != null) {
                checkers.add(checker);
            }
        }
    }
}
