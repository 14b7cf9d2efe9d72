/*
 * Code page 20003, IBM5550 Taiwan.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20003Codec extends RecordBasedCodec {

    public Cp20003Codec() {
        super(20003);
    }
}
