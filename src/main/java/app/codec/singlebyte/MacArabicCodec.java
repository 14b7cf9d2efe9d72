/*
 * Code page 10004, Arabic (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacArabicCodec extends RecordBasedCodec {

    public MacArabicCodec() {
        super(10004);
    }
}
