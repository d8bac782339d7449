/*
 * A rule checker that keeps the AppFileSizeRule it was built from.
 */
package app.core;

public class AppFileSizeChecker implements RuleChecker {

    public final AppFileSizeRule rule;

    public AppFileSizeChecker(AppFileSizeRule rule) {
        this.rule = rule;
    }
}
