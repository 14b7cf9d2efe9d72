/*
 * Code page 20290, IBM EBCDIC Japanese Katakana Extended.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20290Codec extends RecordBasedCodec {

    public Cp20290Codec() {
        super(20290);
    }
}
