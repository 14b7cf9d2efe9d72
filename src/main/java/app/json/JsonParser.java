/*
 * Reads one JSON object from text and answers queries by dotted paths such as
 * "character.latin.font": hasPath tells whether every step of the path names a member, and
 * getString returns the member at the end of the path as text (numbers and booleans in their JSON
 * spelling, objects and arrays as JSON), or null when the path is missing. Text that is not a JSON
 * object gives an empty object, so every path is then missing.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    private final JSONObject root;

    public JsonParser(String text) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(text == null ? "{}" : text);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.root = parsed;
    }

    public boolean hasPath(String path) {
        return find(path) != null;
    }

    public String getString(String path) {
        Object value = find(path);
        return value == null ? null : value.toString();
    }

    /** The value at the end of the dotted path, or null when a step is missing or not an object. */
    private Object find(String path) {
        Object current = root;
        for (String name : path.split("\\.")) {
            if (!(current instanceof JSONObject) || !((JSONObject) current).has(name)) {
                return null;
            }
            current = ((JSONObject) current).opt(name);
            if (current == JSONObject.NULL) {
                return null;
            }
        }
        return current;
    }
}
