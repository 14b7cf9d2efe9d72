/*
 * Code page 950, Taiwan, HongKong SAR.
 * Its conversions go through the Java charset that its record names.
 */
package app.codec.singlebyte;

public class Cp950Codec extends RecordBasedCodec {

    public Cp950Codec() {
        super(950);
    }
}
