/*
 * Code page 10021, Thai (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacThaiCodec extends RecordBasedCodec {

    public MacThaiCodec() {
        super(10021);
    }
}
