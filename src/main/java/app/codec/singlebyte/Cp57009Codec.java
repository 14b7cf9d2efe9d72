/*
 * Code page 57009, ISCII Malayalam.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57009Codec extends RecordBasedCodec {

    public Cp57009Codec() {
        super(57009);
    }
}
