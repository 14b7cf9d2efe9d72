/*
 * Code page 775, Baltic (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp775Codec extends RecordBasedCodec {

    public Cp775Codec() {
        super(775);
    }
}
