/*
 * Code page 500, IBM EBCDIC International.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp500Codec extends RecordBasedCodec {

    public Cp500Codec() {
        super(500);
    }
}
