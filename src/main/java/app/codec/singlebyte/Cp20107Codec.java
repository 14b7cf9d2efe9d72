/*
 * Code page 20107, IA5 Swedish (7-bit).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20107Codec extends RecordBasedCodec {

    public Cp20107Codec() {
        super(20107);
    }
}
