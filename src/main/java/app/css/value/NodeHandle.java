/*
 * A number with its unit as a property value: plain numbers, lengths, percentages and times.
 */
package app.css.value;

public class NodeHandle extends ByteStream {

    public NodeHandle(float value, short unit) {
        super(value, unit);
    }
}
