/*
 * A RuleChecker that only holds the UnknownFileSizeRule it was built with.
 */
package app.core;

public class UnknownFileSizeChecker implements RuleChecker {

    public final UnknownFileSizeRule rule;

    public UnknownFileSizeChecker(UnknownFileSizeRule rule) {
        this.rule = rule;
    }
}
