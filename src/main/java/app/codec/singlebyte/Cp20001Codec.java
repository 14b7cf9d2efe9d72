/*
 * Code page 20001, TCA Taiwan.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20001Codec extends RecordBasedCodec {

    public Cp20001Codec() {
        super(20001);
    }
}
