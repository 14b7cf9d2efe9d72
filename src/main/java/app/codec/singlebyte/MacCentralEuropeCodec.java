/*
 * Code page 10029, Central European (Mac).
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class MacCentralEuropeCodec extends RecordBasedCodec {

    public MacCentralEuropeCodec() {
        super(10029);
    }
}
