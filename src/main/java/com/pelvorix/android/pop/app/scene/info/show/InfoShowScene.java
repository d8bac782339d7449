/*
 * Holds no fields; parseJson accepts any JSON object and reads nothing.
 */
package com.pelvorix.android.pop.app.scene.info.show;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoShowScene {

    public void parseJson(JSONObject json) throws JSONException {
    }
}
