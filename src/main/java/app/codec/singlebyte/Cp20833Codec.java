/*
 * Code page 20833, IBM EBCDIC Korean Extended.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20833Codec extends RecordBasedCodec {

    public Cp20833Codec() {
        super(20833);
    }
}
