/*
 * Code page 1141, IBM EBCDIC Germany (20273 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1141Codec extends RecordBasedCodec {

    public Cp1141Codec() {
        super(1141);
    }
}
