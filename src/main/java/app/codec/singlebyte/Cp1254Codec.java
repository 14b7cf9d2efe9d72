/*
 * Code page 1254, Turkish (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1254Codec extends RecordBasedCodec {

    public Cp1254Codec() {
        super(1254);
    }
}
