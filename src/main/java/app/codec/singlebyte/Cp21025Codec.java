/*
 * Code page 21025, IBM EBCDIC Cyrillic Serbian-Bulgarian.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp21025Codec extends RecordBasedCodec {

    public Cp21025Codec() {
        super(21025);
    }
}
