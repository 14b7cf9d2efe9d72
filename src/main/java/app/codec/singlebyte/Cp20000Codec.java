/*
 * Code page 20000, CNS Taiwan (Chinese Traditional).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20000Codec extends RecordBasedCodec {

    public Cp20000Codec() {
        super(20000);
    }
}
