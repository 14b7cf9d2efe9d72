/*
 * Code page 50225, Korean (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp50225Codec extends RecordBasedCodec {

    public Cp50225Codec() {
        super(50225);
    }
}
