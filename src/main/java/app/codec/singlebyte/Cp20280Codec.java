/*
 * Code page 20280, IBM EBCDIC Italy.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20280Codec extends RecordBasedCodec {

    public Cp20280Codec() {
        super(20280);
    }
}
