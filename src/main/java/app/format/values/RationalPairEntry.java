/*
 * Writes eight two-byte fields: two packed halves of firstRational, the two numerators, two packed
 * halves of secondRational, then the second denominator and the first denominator. Both pairs must
 * be set before writing, since writeBody calls their getters.
 */
package app.format.values;

import app.arrays.TypeUtil;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class RationalPairEntry extends ImageResource {

    public RationalPairEntry() {
        super();
        this.setId((short) 1005);
    }

    private HighLowPair firstRational;

    private HighLowPair secondRational;

    public final void setFirstRational(HighLowPair lowHigh) {
        this.firstRational = lowHigh;
    }

    public final void setSecondRational(HighLowPair lowHigh) {
        this.secondRational = lowHigh;
    }

    private int firstNumerator;

    private int firstDenominator;

    public final void setFirstNumerator(int xScale) {
        this.firstNumerator = xScale;
    }

    public final void setFirstDenominator(int yScale) {
        this.firstDenominator = yScale;
    }

    private int secondNumerator;

    private int secondDenominator;

    public final void setSecondDenominator(int xScale) {
        this.secondDenominator = xScale;
    }

    public final void setSecondNumerator(int yScale) {
        this.secondNumerator = yScale;
    }

    @Override
    protected final void writeBody(SubStream stream) {
        // packBits is applied to the high and low parts separately, and intToShortBytes writes
        // each result as two bytes.
        stream.writeAll(ByteConverter.intToShortBytes(TypeUtil.packBits(this.firstRational.getHigh(), 9)));
        stream.writeAll(ByteConverter.intToShortBytes(TypeUtil.packBits(this.firstRational.getLow(), 9)));

        // The numerators are paired here and the denominators at the end in the reverse order
        // (second, then first), so the field order must be kept as is.
        stream.writeAll(ByteConverter.shortToBytes((short) this.firstNumerator));
        stream.writeAll(ByteConverter.shortToBytes((short) this.secondNumerator));

        stream.writeAll(ByteConverter.intToShortBytes(TypeUtil.packBits(this.secondRational.getHigh(), 9)));
        stream.writeAll(ByteConverter.intToShortBytes(TypeUtil.packBits(this.secondRational.getLow(), 9)));

        stream.writeAll(ByteConverter.shortToBytes((short) this.secondDenominator));
        stream.writeAll(ByteConverter.shortToBytes((short) this.firstDenominator));
    }

    @Override
    public final int dataLength() {
        // Eight two-byte writes give 16 bytes.
        return 16;
    }

}
