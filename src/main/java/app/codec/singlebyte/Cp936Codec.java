/*
 * Code page 936, Chinese Simplified (GB2312).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp936Codec extends RecordBasedCodec {

    public Cp936Codec() {
        super(936);
    }
}
