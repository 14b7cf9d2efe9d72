/*
 * Code page 720, Arabic (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp720Codec extends RecordBasedCodec {

    public Cp720Codec() {
        super(720);
    }
}
