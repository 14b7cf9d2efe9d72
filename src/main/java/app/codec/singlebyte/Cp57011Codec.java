/*
 * Code page 57011, ISCII Punjabi.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57011Codec extends RecordBasedCodec {

    public Cp57011Codec() {
        super(57011);
    }
}
