/*
 * A rule checker that keeps the MinFileSizeRule it was built from.
 */
package app.core;

public class MinFileSizeChecker implements RuleChecker {

    public final MinFileSizeRule rule;

    public MinFileSizeChecker(MinFileSizeRule rule) {
        this.rule = rule;
    }
}
