/*
 * Code page 1026, IBM EBCDIC Turkish (Latin-5).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1026Codec extends RecordBasedCodec {

    public Cp1026Codec() {
        super(1026);
    }
}
