/*
 * Code page 1146, IBM EBCDIC United Kingdom (20285 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1146Codec extends RecordBasedCodec {

    public Cp1146Codec() {
        super(1146);
    }
}
