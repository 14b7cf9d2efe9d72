/*
 * Code page 1145, IBM EBCDIC Latin America-Spain (20284 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1145Codec extends RecordBasedCodec {

    public Cp1145Codec() {
        super(1145);
    }
}
