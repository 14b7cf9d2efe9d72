/*
 * Code page 28596, Arabic (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28596Codec extends RecordBasedCodec {

    public Cp28596Codec() {
        super(28596);
    }
}
