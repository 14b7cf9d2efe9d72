/*
 * Code page 1149, IBM EBCDIC Icelandic (20871 + Euro symbol).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp1149Codec extends RecordBasedCodec {

    public Cp1149Codec() {
        super(1149);
    }
}
