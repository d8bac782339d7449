/*
 * A SceneUserConfig subtype that declares no members of its own.
 */
package app.core;

public class LockUserConfig extends SceneUserConfig {
}
