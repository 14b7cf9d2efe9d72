/*
 * Code page 1140, IBM EBCDIC US-Canada (037 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1140Codec extends RecordBasedCodec {

    public Cp1140Codec() {
        super(1140);
    }
}
