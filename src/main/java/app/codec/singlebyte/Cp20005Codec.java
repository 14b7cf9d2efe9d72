/*
 * Code page 20005, Wang Taiwan.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20005Codec extends RecordBasedCodec {

    public Cp20005Codec() {
        super(20005);
    }
}
