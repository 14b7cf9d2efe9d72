/*
 * Code page 50222, Japanese (JIS-Allow 1 byte Kana - SO/SI).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp50222Codec extends RecordBasedCodec {

    public Cp50222Codec() {
        super(50222);
    }
}
