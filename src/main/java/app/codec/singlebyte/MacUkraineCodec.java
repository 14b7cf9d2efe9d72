/*
 * Code page 10017, Ukrainian (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacUkraineCodec extends RecordBasedCodec {

    public MacUkraineCodec() {
        super(10017);
    }
}
