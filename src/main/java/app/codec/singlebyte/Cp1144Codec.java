/*
 * Code page 1144, IBM EBCDIC Italy (20280 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1144Codec extends RecordBasedCodec {

    public Cp1144Codec() {
        super(1144);
    }
}
