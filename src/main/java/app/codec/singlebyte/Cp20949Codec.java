/*
 * Code page 20949, Korean Wansung.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20949Codec extends RecordBasedCodec {

    public Cp20949Codec() {
        super(20949);
    }
}
