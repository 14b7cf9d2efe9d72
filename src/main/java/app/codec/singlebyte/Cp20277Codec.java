/*
 * Code page 20277, IBM EBCDIC Denmark-Norway.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20277Codec extends RecordBasedCodec {

    public Cp20277Codec() {
        super(20277);
    }
}
