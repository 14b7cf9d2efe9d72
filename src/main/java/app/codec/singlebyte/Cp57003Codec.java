/*
 * Code page 57003, ISCII Bengali.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp57003Codec extends RecordBasedCodec {

    public Cp57003Codec() {
        super(57003);
    }
}
