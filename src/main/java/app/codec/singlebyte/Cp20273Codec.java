/*
 * Code page 20273, IBM EBCDIC Germany.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20273Codec extends RecordBasedCodec {

    public Cp20273Codec() {
        super(20273);
    }
}
