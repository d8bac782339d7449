/*
 * A rule checker that keeps the FreeSpaceCutRule it was built from.
 */
package app.core;

public class FreeSpaceCutChecker implements RuleChecker {

    public final FreeSpaceCutRule rule;

    public FreeSpaceCutChecker(FreeSpaceCutRule rule) {
        this.rule = rule;
    }
}
