/*
 * Code page 50227, ISO 2022 Simplified Chinese.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp50227Codec extends RecordBasedCodec {

    public Cp50227Codec() {
        super(50227);
    }
}
