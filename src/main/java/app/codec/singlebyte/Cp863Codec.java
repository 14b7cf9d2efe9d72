/*
 * Code page 863, French Canadian (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp863Codec extends RecordBasedCodec {

    public Cp863Codec() {
        super(863);
    }
}
