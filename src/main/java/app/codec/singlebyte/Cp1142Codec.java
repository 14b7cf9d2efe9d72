/*
 * Code page 1142, IBM EBCDIC Denmark-Norway (20277 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1142Codec extends RecordBasedCodec {

    public Cp1142Codec() {
        super(1142);
    }
}
