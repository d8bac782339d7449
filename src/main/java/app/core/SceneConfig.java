/*
 * Parses the full scene configuration: an optional "common" block and an optional "scenes" block.
 * The scenes block is read into a SceneConfigMap subclass that is created by reflection from the
 * class given to the constructor.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneConfig extends BaseJsonResult {

    public CommonConfig common;
    public SceneConfigMap scenes;

    private Class<? extends SceneConfigMap> sceneClass;

    /**
     * The class must have a public no-argument constructor, because parseJson instantiates it
     * reflectively.
     */
    public SceneConfig(Class<? extends SceneConfigMap> cls) {
        sceneClass = cls;
    }

    @Override
    public void parseJson(JSONObject json) throws IllegalAccessException, InstantiationException, JSONException {
        super.parseJson(json);

        // When a key is absent, the matching field keeps whatever it held before, null on a fresh
        // object.
        if (json.has("common")) {
            common = new CommonConfig();
            common.parseJson(json.getJSONObject("common"));
        }

        if (json.has("scenes")) {
            // A reflective creation failure surfaces as InstantiationException or
            // IllegalAccessException to the caller.
            scenes = sceneClass.newInstance();
            scenes.parseJson(json.getJSONObject("scenes"));
        }
    }

    @Override
    public void reset() {
        super.reset();

        // Only the scenes are cleared here; common keeps its last parsed value.
        scenes = null;
    }
}
