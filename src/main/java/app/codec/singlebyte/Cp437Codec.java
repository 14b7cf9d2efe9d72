/*
 * Code page 437, USA.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp437Codec extends RecordBasedCodec {

    public Cp437Codec() {
        super(437);
    }
}
