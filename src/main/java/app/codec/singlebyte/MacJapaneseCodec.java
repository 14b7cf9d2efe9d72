/*
 * Code page 10001, Japanese (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacJapaneseCodec extends RecordBasedCodec {

    public MacJapaneseCodec() {
        super(10001);
    }
}
