/*
 * Code page 932, Japanese1 (Shift-JIS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp932Codec extends RecordBasedCodec {

    public Cp932Codec() {
        super(932);
    }
}
