package app.core;

/**
 * The scenes the app knows, each under the key of its entry.
 */
public class DefaultSceneConfigMap extends SceneConfigMap {

    @Override
    protected void initScenes() {
        scenes.put("float_button", new FloatButtonConfig());
        scenes.put("lock", new LockConfig());
    }
}
