package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the results parsed from the server's JSON.
 */
public class BaseJsonResult {

    public void parseJson(JSONObject json) throws IllegalAccessException, InstantiationException, JSONException {
    }

    public void reset() {
    }
}
