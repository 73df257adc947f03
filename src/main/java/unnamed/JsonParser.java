package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON object, handing on to org.json.
 */

public final class JsonParser {

    private JSONObject json;

    public JsonParser(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    /** The value at key; throws when the key is missing. */
    public final String getString(String key) throws JsonException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
