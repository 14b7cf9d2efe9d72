/*
 * Code page 57007, ISCII Oriya.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57007Codec extends RecordBasedCodec {

    public Cp57007Codec() {
        super(57007);
    }
}
