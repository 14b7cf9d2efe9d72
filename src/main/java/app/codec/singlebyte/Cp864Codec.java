/*
 * Code page 864, Arabic (864).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp864Codec extends RecordBasedCodec {

    public Cp864Codec() {
        super(864);
    }
}
