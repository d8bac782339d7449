/*
 * A rule checker that keeps the FreeSpaceLimitRule it was built from.
 */
package app.core;

public class FreeSpaceLimitChecker implements RuleChecker {

    public final FreeSpaceLimitRule rule;

    public FreeSpaceLimitChecker(FreeSpaceLimitRule rule) {
        this.rule = rule;
    }
}
