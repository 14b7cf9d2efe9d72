/*
 * Code page 28603, Estonian (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28603Codec extends RecordBasedCodec {

    public Cp28603Codec() {
        super(28603);
    }
}
