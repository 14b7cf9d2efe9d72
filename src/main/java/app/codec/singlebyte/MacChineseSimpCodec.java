/*
 * Code page 10008, Chinese Simplified (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacChineseSimpCodec extends RecordBasedCodec {

    public MacChineseSimpCodec() {
        super(10008);
    }
}
