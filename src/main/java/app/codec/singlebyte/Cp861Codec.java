/*
 * Code page 861, Icelandic (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp861Codec extends RecordBasedCodec {

    public Cp861Codec() {
        super(861);
    }
}
