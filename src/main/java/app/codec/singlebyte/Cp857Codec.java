/*
 * Code page 857, Turkish (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp857Codec extends RecordBasedCodec {

    public Cp857Codec() {
        super(857);
    }
}
