/*
 * Code page 1258, Vietnamese (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1258Codec extends RecordBasedCodec {

    public Cp1258Codec() {
        super(1258);
    }
}
