/*
 * Code page 1361, Korean (Johab).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1361Codec extends RecordBasedCodec {

    public Cp1361Codec() {
        super(1361);
    }
}
