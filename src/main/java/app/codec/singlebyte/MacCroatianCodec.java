/*
 * Code page 10082, Croatian (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacCroatianCodec extends RecordBasedCodec {

    public MacCroatianCodec() {
        super(10082);
    }
}
