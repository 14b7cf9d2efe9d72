/*
 * Code page 28594, Baltic(ISO).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp28594Codec extends RecordBasedCodec {

    public Cp28594Codec() {
        super(28594);
    }
}
