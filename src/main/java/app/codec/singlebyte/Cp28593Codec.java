/*
 * Code page 28593, Latin 3 (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28593Codec extends RecordBasedCodec {

    public Cp28593Codec() {
        super(28593);
    }
}
