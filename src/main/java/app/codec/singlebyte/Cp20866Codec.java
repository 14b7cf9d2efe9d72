/*
 * Code page 20866, Russian (KOI8-R).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20866Codec extends RecordBasedCodec {

    public Cp20866Codec() {
        super(20866);
    }
}
