/*
 * A quoted CSS string as a property value: the text of content, of a font src entry and of an
 * emphasis mark. It is tagged 23 like a quoted IdentValue and writes itself back in double quotes.
 */
package app.css.value;

public class StringValue extends IdentValue {

    public StringValue(String text) {
        super(text, (short) 23);
    }

    public static StringValue of(String text) {
        return new StringValue(text);
    }

    @Override
    public String toCss() {
        return "\"" + getText().replace("\"", "\\\"") + "\"";
    }
}
