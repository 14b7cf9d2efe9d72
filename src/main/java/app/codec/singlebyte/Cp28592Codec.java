/*
 * Code page 28592, Central European (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28592Codec extends RecordBasedCodec {

    public Cp28592Codec() {
        super(28592);
    }
}
