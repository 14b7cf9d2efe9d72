/*
 * Code page 858, OEM Multilingual Latin 1.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp858Codec extends RecordBasedCodec {

    public Cp858Codec() {
        super(858);
    }
}
