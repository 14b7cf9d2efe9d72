/*
 * Code page 1047, IBM EBCDIC Latin 1/Open System.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1047Codec extends RecordBasedCodec {

    public Cp1047Codec() {
        super(1047);
    }
}
