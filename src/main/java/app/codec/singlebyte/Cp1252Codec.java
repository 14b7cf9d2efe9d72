/*
 * Code page 1252, Western European (Windows).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1252Codec extends RecordBasedCodec {

    public Cp1252Codec() {
        super(1252);
    }
}
