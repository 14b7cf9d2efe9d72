/*
 * Code page 57005, ISCII Telugu.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57005Codec extends RecordBasedCodec {

    public Cp57005Codec() {
        super(57005);
    }
}
