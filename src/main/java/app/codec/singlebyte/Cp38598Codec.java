/*
 * Code page 38598, Hebrew (ISO-Logical).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp38598Codec extends RecordBasedCodec {

    public Cp38598Codec() {
        super(38598);
    }
}
