/*
 * A number with its unit, as the colour and gradient parsers build it: angles, frequencies and
 * the channels of rgb() colours.
 */
package app.css.value;

public class ValueNode extends ByteStream {

    public ValueNode(float value, short unit) {
        super(value, unit);
    }

    public static ValueNode of(float value, short unit) {
        return new ValueNode(value, unit);
    }
}
