/*
 * Code page 29001, Europa.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp29001Codec extends RecordBasedCodec {

    public Cp29001Codec() {
        super(29001);
    }
}
