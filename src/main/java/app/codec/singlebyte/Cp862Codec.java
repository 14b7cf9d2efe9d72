/*
 * Code page 862, Hebrew (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp862Codec extends RecordBasedCodec {

    public Cp862Codec() {
        super(862);
    }
}
