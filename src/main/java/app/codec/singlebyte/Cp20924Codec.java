/*
 * Code page 20924, IBM Latin-1.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20924Codec extends RecordBasedCodec {

    public Cp20924Codec() {
        super(20924);
    }
}
