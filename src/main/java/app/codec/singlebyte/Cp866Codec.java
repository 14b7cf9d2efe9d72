/*
 * Code page 866, Cyrillic (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp866Codec extends RecordBasedCodec {

    public Cp866Codec() {
        super(866);
    }
}
