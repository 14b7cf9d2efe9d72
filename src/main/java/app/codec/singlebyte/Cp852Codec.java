/*
 * Code page 852, Central European (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp852Codec extends RecordBasedCodec {

    public Cp852Codec() {
        super(852);
    }
}
