/*
 * Code page 850, Western European (DOS).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp850Codec extends RecordBasedCodec {

    public Cp850Codec() {
        super(850);
    }
}
