/*
 * Code page 20108, IA5 Norwegian (7-bit).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20108Codec extends RecordBasedCodec {

    public Cp20108Codec() {
        super(20108);
    }
}
