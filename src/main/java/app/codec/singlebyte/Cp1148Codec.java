/*
 * Code page 1148, IBM EBCDIC International (500 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1148Codec extends RecordBasedCodec {

    public Cp1148Codec() {
        super(1148);
    }
}
