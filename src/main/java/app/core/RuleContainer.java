/*
 * Collects scene rules; addRule returns a RuleContainer so that calls can be chained.
 */
package app.core;

public interface RuleContainer {

    RuleContainer addRule(SceneRule rule);
}
