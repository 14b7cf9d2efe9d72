/*
 * Code page 20936, Chinese Simplified (GB2312-80).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20936Codec extends RecordBasedCodec {

    public Cp20936Codec() {
        super(20936);
    }
}
