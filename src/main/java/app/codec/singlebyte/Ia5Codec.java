/*
 * Code page 20105, IA5 (IRV International Alphabet No. 5, 7-bit).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Ia5Codec extends RecordBasedCodec {

    public Ia5Codec() {
        super(20105);
    }
}
