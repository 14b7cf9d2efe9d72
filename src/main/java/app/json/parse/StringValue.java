/*
 * Wraps a string that readValue found as a name in value position.
 */
package app.json.parse;

public class StringValue {
    private String value;

    public StringValue(String value) {
        this.value = value;
    }
}
