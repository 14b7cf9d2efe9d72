/*
 * Code page 20285, IBM EBCDIC United Kingdom.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20285Codec extends RecordBasedCodec {

    public Cp20285Codec() {
        super(20285);
    }
}
