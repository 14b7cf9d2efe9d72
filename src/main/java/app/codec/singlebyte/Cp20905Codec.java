/*
 * Code page 20905, IBM EBCDIC Turkish.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20905Codec extends RecordBasedCodec {

    public Cp20905Codec() {
        super(20905);
    }
}
