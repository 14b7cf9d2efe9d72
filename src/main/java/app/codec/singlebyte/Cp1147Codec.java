/*
 * Code page 1147, IBM EBCDIC France (20297 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1147Codec extends RecordBasedCodec {

    public Cp1147Codec() {
        super(1147);
    }
}
