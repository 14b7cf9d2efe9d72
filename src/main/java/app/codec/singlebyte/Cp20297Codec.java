/*
 * Code page 20297, IBM EBCDIC France.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20297Codec extends RecordBasedCodec {

    public Cp20297Codec() {
        super(20297);
    }
}
