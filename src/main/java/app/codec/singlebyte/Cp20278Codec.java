/*
 * Code page 20278, IBM EBCDIC Finland-Sweden.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20278Codec extends RecordBasedCodec {

    public Cp20278Codec() {
        super(20278);
    }
}
