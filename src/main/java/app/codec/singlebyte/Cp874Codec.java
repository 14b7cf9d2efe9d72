/*
 * Code page 874, Thai (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp874Codec extends RecordBasedCodec {

    public Cp874Codec() {
        super(874);
    }
}
