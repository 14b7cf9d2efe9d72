/*
 * Code page 20261, T.61.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20261Codec extends RecordBasedCodec {

    public Cp20261Codec() {
        super(20261);
    }
}
