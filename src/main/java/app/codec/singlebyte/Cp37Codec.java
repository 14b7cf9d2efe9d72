/*
 * Code page 37, IBM EBCDIC US-Canada.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp37Codec extends RecordBasedCodec {

    public Cp37Codec() {
        super(37);
    }
}
