/*
 * Code page 28598, Hebrew (ISO-Visual).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28598Codec extends RecordBasedCodec {

    public Cp28598Codec() {
        super(28598);
    }
}
