/*
 * Code page 57010, ISCII Gujarati.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57010Codec extends RecordBasedCodec {

    public Cp57010Codec() {
        super(57010);
    }
}
