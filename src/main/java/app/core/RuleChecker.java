package app.core;

/**
 * What a scene rule builds to decide whether its scene may show.
 */
public interface RuleChecker {
}
