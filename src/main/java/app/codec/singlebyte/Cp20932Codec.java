/*
 * Code page 20932, Japanese (EUC-JP).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20932Codec extends RecordBasedCodec {

    public Cp20932Codec() {
        super(20932);
    }
}
