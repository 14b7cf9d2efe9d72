/*
 * Code page 57004, ISCII Tamil.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57004Codec extends RecordBasedCodec {

    public Cp57004Codec() {
        super(57004);
    }
}
