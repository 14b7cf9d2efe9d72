/*
 * Code page 10002, Chinese Traditional (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacChineseTradCodec extends RecordBasedCodec {

    public MacChineseTradCodec() {
        super(10002);
    }
}
