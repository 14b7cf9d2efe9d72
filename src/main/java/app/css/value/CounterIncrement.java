/*
 * A number with its unit as the colour and gradient parsers build it: angles, frequencies and
 * the channels of rgb() colours.
 */
package app.css.value;

public class CounterIncrement extends ByteStream {

    public CounterIncrement(float value, short unit) {
        super(value, unit);
    }

    public static CounterIncrement of(float value, short unit) {
        return new CounterIncrement(value, unit);
    }
}
