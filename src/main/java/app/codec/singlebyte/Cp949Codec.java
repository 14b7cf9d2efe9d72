/*
 * Code page 949, korean.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp949Codec extends RecordBasedCodec {

    public Cp949Codec() {
        super(949);
    }
}
