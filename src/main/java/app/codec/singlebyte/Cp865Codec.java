/*
 * Code page 865, Nordic (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp865Codec extends RecordBasedCodec {

    public Cp865Codec() {
        super(865);
    }
}
