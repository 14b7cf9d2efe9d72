/*
 * Code page 50220, Japanese (JIS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp50220Codec extends RecordBasedCodec {

    public Cp50220Codec() {
        super(50220);
    }
}
