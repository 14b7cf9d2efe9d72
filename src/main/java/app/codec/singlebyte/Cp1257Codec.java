/*
 * Code page 1257, Baltic (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1257Codec extends RecordBasedCodec {

    public Cp1257Codec() {
        super(1257);
    }
}
