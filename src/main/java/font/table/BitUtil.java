/*
 * Bit-field helpers: signed extraction of a field from a 16-bit word, and StyleFlags built from a
 * font's OS/2 table.
 */
package font.table;

import app.arrays.MathUtils;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.collect.Types;

public class BitUtil {

    public static byte extractBits(int rawValue, int bitOffset, int bitCount) {
        var completeSize = bitOffset + bitCount;
        var mask = Types.maskBits(MathUtils.pow(2.0, bitCount) - 1.0, 14);
        // The field must end within the 16-bit word; offset 10 with count 8 gives 18 and is
        // rejected.
        if (completeSize > 16) {
            throw new OutOfRangeException(StringHelper.formatMessage("incorrect arguments Offset={0}, Length = {1} in bit extraction", Types.toObject(bitOffset), Types.toObject(bitCount)));
        }
        // Shifting right by 16 minus the end position lines the field up at bit zero, and a field
        // that ends exactly at bit 16 needs no shift.
        var absoluteValue = completeSize < 16 ? Types.wrapBits(Types.unboxBits(rawValue, 8) >> (16 - completeSize), 9) : Types.maskBits(rawValue, 8);
        byte result = Types.wrapBits(absoluteValue & mask, 9);
        // sign-extend when the top extracted bit is set
        if ((result & Types.maskBits(MathUtils.pow(2.0, bitCount - 1), 14)) != 0) {
            // Two's complement in bitCount bits: the 4-bit field 1010 is 10 unsigned, ~10 + 1
            // masked to 4 bits is 6, so -6 is returned.
            return Types.wrapBits(-Types.wrapBits(Types.wrapBits(~result + 1, 9) & mask, 9), 9);
        } else {
            return result;
        }
    }

    public static StyleFlags fromFont(TrueTypeFont font) {
        var os2 = font.tables().getOs2Table();
        // With no OS/2 table the default StyleFlags are returned instead of reading a field.
        if (os2 == null) {
            return new StyleFlags();
        } else {
            return new StyleFlags(os2.getIndexToLocFormat());
        }
    }

}
