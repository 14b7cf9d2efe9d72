/*
 * Code page 10003, korean mac.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacKoreanCodec extends RecordBasedCodec {

    public MacKoreanCodec() {
        super(10003);
    }
}
