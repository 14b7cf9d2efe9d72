/*
 * Code page 860, Portuguese (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp860Codec extends RecordBasedCodec {

    public Cp860Codec() {
        super(860);
    }
}
