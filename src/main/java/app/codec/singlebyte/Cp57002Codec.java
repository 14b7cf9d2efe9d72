/*
 * Code page 57002, ISCII Devanagari.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57002Codec extends RecordBasedCodec {

    public Cp57002Codec() {
        super(57002);
    }
}
