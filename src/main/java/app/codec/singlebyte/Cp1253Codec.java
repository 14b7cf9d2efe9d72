/*
 * Code page 1253, Greek (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1253Codec extends RecordBasedCodec {

    public Cp1253Codec() {
        super(1253);
    }
}
