/*
 * Code page 20424, IBM EBCDIC Hebrew.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20424Codec extends RecordBasedCodec {

    public Cp20424Codec() {
        super(20424);
    }
}
