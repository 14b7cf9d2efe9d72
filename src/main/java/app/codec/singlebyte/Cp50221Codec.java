/*
 * Code page 50221, Japanese (JIS-Allow 1 byte Kana).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp50221Codec extends RecordBasedCodec {

    public Cp50221Codec() {
        super(50221);
    }
}
