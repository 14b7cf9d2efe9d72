/*
 * Code page 1143, IBM EBCDIC Finland-Sweden (20278 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1143Codec extends RecordBasedCodec {

    public Cp1143Codec() {
        super(1143);
    }
}
