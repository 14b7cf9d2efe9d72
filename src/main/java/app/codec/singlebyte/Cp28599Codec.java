/*
 * Code page 28599, Turkish (ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28599Codec extends RecordBasedCodec {

    public Cp28599Codec() {
        super(28599);
    }
}
