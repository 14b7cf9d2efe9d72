/*
 * Code page 28595, Cyrillic (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28595Codec extends RecordBasedCodec {

    public Cp28595Codec() {
        super(28595);
    }
}
