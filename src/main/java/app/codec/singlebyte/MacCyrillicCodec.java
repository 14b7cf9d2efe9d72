/*
 * Code page 10007, Cyrillic (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacCyrillicCodec extends RecordBasedCodec {

    public MacCyrillicCodec() {
        super(10007);
    }
}
