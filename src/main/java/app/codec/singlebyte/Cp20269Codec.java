/*
 * Code page 20269, ISO 6937 Non-Spacing Accent.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20269Codec extends RecordBasedCodec {

    public Cp20269Codec() {
        super(20269);
    }
}
