/*
 * Code page 21866, Ukrainian (KOI8-U).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp21866Codec extends RecordBasedCodec {

    public Cp21866Codec() {
        super(21866);
    }
}
