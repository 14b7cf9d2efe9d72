/*
 * Code page 20106, IA5 German (7-bit).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20106Codec extends RecordBasedCodec {

    public Cp20106Codec() {
        super(20106);
    }
}
