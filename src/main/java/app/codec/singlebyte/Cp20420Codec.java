/*
 * Code page 20420, IBM EBCDIC Arabic.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20420Codec extends RecordBasedCodec {

    public Cp20420Codec() {
        super(20420);
    }
}
