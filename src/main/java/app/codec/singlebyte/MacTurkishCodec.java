/*
 * Code page 10081, Turkish (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacTurkishCodec extends RecordBasedCodec {

    public MacTurkishCodec() {
        super(10081);
    }
}
