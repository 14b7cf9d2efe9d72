/*
 * Code page 1251, Cyrillic (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1251Codec extends RecordBasedCodec {

    public Cp1251Codec() {
        super(1251);
    }
}
