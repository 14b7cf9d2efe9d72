/*
 * Code page 20838, IBM EBCDIC Thai.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20838Codec extends RecordBasedCodec {

    public Cp20838Codec() {
        super(20838);
    }
}
