/*
 * Code page 1250, Central European (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1250Codec extends RecordBasedCodec {

    public Cp1250Codec() {
        super(1250);
    }
}
