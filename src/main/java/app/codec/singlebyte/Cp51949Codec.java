/*
 * Code page 51949, Korean (EUC).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp51949Codec extends RecordBasedCodec {

    public Cp51949Codec() {
        super(51949);
    }
}
