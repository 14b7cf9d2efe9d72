/*
 * Code page 28605, Latin 9 (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28605Codec extends RecordBasedCodec {

    public Cp28605Codec() {
        super(28605);
    }
}
