/*
 * Code page 855, OEM Cyrillic.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp855Codec extends RecordBasedCodec {

    public Cp855Codec() {
        super(855);
    }
}
