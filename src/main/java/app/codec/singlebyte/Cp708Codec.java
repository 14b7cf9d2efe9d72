/*
 * Code page 708, Arabic (ASMO 708).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp708Codec extends RecordBasedCodec {

    public Cp708Codec() {
        super(708);
    }
}
