/*
 * Code page 1256, Arabic (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1256Codec extends RecordBasedCodec {

    public Cp1256Codec() {
        super(1256);
    }
}
