/*
 * Code page 737, Greek (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp737Codec extends RecordBasedCodec {

    public Cp737Codec() {
        super(737);
    }
}
