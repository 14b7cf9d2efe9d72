/*
 * Code page 870, IBM EBCDIC Multilingual/ROECE (Latin-2).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp870Codec extends RecordBasedCodec {

    public Cp870Codec() {
        super(870);
    }
}
