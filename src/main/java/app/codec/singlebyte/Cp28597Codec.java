/*
 * Code page 28597, Greek (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28597Codec extends RecordBasedCodec {

    public Cp28597Codec() {
        super(28597);
    }
}
