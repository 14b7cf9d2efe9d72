/*
 * Code page 10010, Romanian (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacRomaniaCodec extends RecordBasedCodec {

    public MacRomaniaCodec() {
        super(10010);
    }
}
