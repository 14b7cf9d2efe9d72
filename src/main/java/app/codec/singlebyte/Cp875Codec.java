/*
 * Code page 875, IBM EBCDIC Greek Modern.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp875Codec extends RecordBasedCodec {

    public Cp875Codec() {
        super(875);
    }
}
