/*
 * Code page 869, Modern Greek (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp869Codec extends RecordBasedCodec {

    public Cp869Codec() {
        super(869);
    }
}
