/*
 * Code page 10079, mac iceland.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacIcelandCodec extends RecordBasedCodec {

    public MacIcelandCodec() {
        super(10079);
    }
}
