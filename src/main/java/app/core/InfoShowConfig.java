/*
 * User config that, after the base fields, parses an InfoShowScene from the same JSON object the
 * base fields come from.
 */
package app.core;

import com.pelvorix.android.pop.app.scene.info.show.InfoShowScene;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoShowConfig extends SceneUserConfig {
    public InfoShowScene infoShowScene;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // A fresh scene is built on each parse, so a later parse replaces any earlier one.
        infoShowScene = new InfoShowScene();
        infoShowScene.parseJson(json);
    }

}
