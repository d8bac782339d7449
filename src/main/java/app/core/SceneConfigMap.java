/*
 * Registry of scene entries keyed by JSON name. Subclasses fill the map in initScenes, and
 * parseJson then routes each child object to the entry registered under its key.
 */
package app.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SceneConfigMap {

    protected Map<String, SceneEntry> scenes;

    public SceneConfigMap() {
        scenes = new HashMap<>();

        // Called from the superclass constructor, so a subclass's own field initializers have not
        // run yet when initScenes executes.
        initScenes();
    }

    protected abstract void initScenes();

    public void parseJson(JSONObject json) throws JSONException {
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Every value under "scenes" must be a JSON object, or JSONException is thrown. Keys
            // with no registered entry are ignored.
            JSONObject sceneJson = json.getJSONObject(key);
            SceneEntry scene = scenes.get(key);
            if (scene != null) {
                scene.parseJson(sceneJson);
            }
        }
    }

    public Collection<SceneEntry> getScenes() {
        // A live view of the map's values, in HashMap order rather than registration or priority
        // order.
        return scenes.values();
    }

}
