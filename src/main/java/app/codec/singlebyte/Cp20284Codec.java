/*
 * Code page 20284, IBM EBCDIC Latin America-Spain.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20284Codec extends RecordBasedCodec {

    public Cp20284Codec() {
        super(20284);
    }
}
