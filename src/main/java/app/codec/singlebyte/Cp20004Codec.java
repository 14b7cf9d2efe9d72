/*
 * Code page 20004, TeleText Taiwan.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20004Codec extends RecordBasedCodec {

    public Cp20004Codec() {
        super(20004);
    }
}
