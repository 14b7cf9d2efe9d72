/*
 * Code page 20423, IBM EBCDIC Greek.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20423Codec extends RecordBasedCodec {

    public Cp20423Codec() {
        super(20423);
    }
}
