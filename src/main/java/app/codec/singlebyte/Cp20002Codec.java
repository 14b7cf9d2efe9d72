/*
 * Code page 20002, ETEN Taiwan (Chinese Traditional).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp20002Codec extends RecordBasedCodec {

    public Cp20002Codec() {
        super(20002);
    }
}
