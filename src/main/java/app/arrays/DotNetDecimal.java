package app.arrays;

import app.text.collation.CultureInfo;
import app.text.collation.NumberSymbols;
import app.collect.Ref;
import app.numparse.ByteArrayCodec;
import app.numparse.NumberFormatter;
import java.math.BigDecimal;
import java.math.BigInteger;

public class DotNetDecimal extends Ref<DotNetDecimal> implements ValueReader, Formatter2, Comparable<DotNetDecimal> {
    public static final DotNetDecimal MinValue;
    public static final DotNetDecimal MaxValue;
    public static final DotNetDecimal NegativeOne;
    public static final DotNetDecimal One;
    public static final DotNetDecimal Zero;
    private BigDecimal value;

    static {
        MinValue = new DotNetDecimal("-79228162514264337593543950335");
        MaxValue = new DotNetDecimal("79228162514264337593543950335");
        NegativeOne = fromInt32Exact(-1);
        One = fromInt32Exact(1);
        Zero = fromInt32Exact(0);
        divide(MaxValue, fromInt32Exact(10));
    }

    public DotNetDecimal() {
        this.value = BigDecimal.ZERO;
    }

    public DotNetDecimal(String s) {
        this.value = new BigDecimal(s);
    }

    public DotNetDecimal(BigDecimal bigDecimal) {
        if (bigDecimal.compareTo(MaxValue.value) > 0 || bigDecimal.compareTo(MinValue.value) < 0) {
            throw new OverflowError();
        }
        value = bigDecimal;
    }

    public static boolean lessThan(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return decimal != null && decimal2 != null && compare(decimal, decimal2) < 0;
    }

    public static DotNetDecimal fromLong(long j) {
        return fromUnsignedLong(j);
    }

    public static DotNetDecimal subtract(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return subtractValues(decimal, decimal2);
    }

    public static DotNetDecimal fromDouble(double d) {
        if (Double.isNaN(d) || DoubleUtil.isNegativeInfinity(d) || DoubleUtil.isPositiveInfinity(d) || d > Double.MAX_VALUE || d < -1.7976931348623157E308d) {
            throw new OverflowError(StringHelper.formatMessage("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", Double.valueOf(d)));
        }
        BigDecimal bigDecimal = new BigDecimal(d);
        if (bigDecimal.scale() > digitCount(bigDecimal)) {
            if (digitCount(bigDecimal) > 29) {
                bigDecimal = bigDecimal.setScale(15 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
                if (bigDecimal.scale() > 28) {
                    bigDecimal = bigDecimal.setScale(28, 4);
                }
            }
        } else if (digitCount(bigDecimal) > 15) {
            bigDecimal = bigDecimal.setScale(15 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
        }
        if (bigDecimal.compareTo(MaxValue.value) > 0 || bigDecimal.compareTo(MinValue.value) < 0) {
            throw new OverflowError();
        }
        return normalize(new DotNetDecimal(bigDecimal));
    }

    public static DotNetDecimal fromInt64(long j) {
        return fromInt64Exact(j);
    }

    public static int toInt32(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromInt32Exact(Integer.MAX_VALUE)) || lessThan(decimal, fromInt32Exact(Integer.MIN_VALUE))) {
            throw new OverflowError("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return round(decimal).value.intValue();
    }

    public static DotNetDecimal fromInt64Exact(long j) {
        BigDecimal bigDecimal = new BigDecimal(j);
        if (bigDecimal.scale() > 19) {
            bigDecimal = bigDecimal.setScale(19, 4);
        }
        return new DotNetDecimal(bigDecimal);
    }

    public static boolean greaterThan(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return decimal != null && decimal2 != null && compare(decimal, decimal2) > 0;
    }

    public static DotNetDecimal multiply(DotNetDecimal decimal, DotNetDecimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return null;
        }
        if (decimal.isZero() || decimal2.isZero()) {
            return Zero;
        }
        BigDecimal stripTrailingZeros = decimal.value.multiply(decimal2.value).stripTrailingZeros();
        if (stripTrailingZeros.scale() < 0) {
            stripTrailingZeros = stripTrailingZeros.setScale(0, 4);
        }
        return fromBigDecimal(stripTrailingZeros);
    }

    public static DotNetDecimal fromBigDecimal(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return new DotNetDecimal();
        }
        int digitCount = digitCount(bigDecimal);
        int scale = bigDecimal.scale();
        if (digitCount <= 0 || digitCount == scale || digitCount <= 29 || scale < digitCount - 29) {
            if (scale > 28) {
                bigDecimal = bigDecimal.setScale(28, 4);
            }
            return new DotNetDecimal(bigDecimal);
        }
        return new DotNetDecimal(bigDecimal.setScale(29 - (digitCount - scale), 4));
    }

    public static DotNetDecimal fromByte(byte b) {
        return fromInt32Exact(b);
    }

    public static DotNetDecimal fromInt32(int i) {
        return fromInt32Exact(i);
    }

    public static DotNetDecimal tryParse(String str, int i, Callback nameMap) {
        if (str == null) {
            throw new NullArgumentException("s");
        }
        if ((i & 512) != 0) {
            throw new OutOfRangeException("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        }
        DotNetDecimal[] result = {null};
        tryParseInto(str, i, nameMap, result);
        return result[0];
    }

    public static long toInt64(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromInt64Exact(Long.MAX_VALUE)) || lessThan(decimal, fromInt64Exact(Long.MIN_VALUE))) {
            throw new OverflowError("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }
        return round(decimal).value.longValue();
    }

    public static BigDecimal toBigDecimal(DotNetDecimal decimal) {
        if (decimal == null) {
            return null;
        }
        return decimal.value;
    }

    public static DotNetDecimal add(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return addValues(decimal, decimal2);
    }

    public static DotNetDecimal subtractValues(DotNetDecimal decimal, DotNetDecimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return null;
        }
        return fromBigDecimal(decimal.value.subtract(decimal2.value));
    }

    public static DotNetDecimal fromFloat(float f) {
        if (f >= Float.MAX_VALUE || f < -3.4028235E38f || Float.isNaN(f) || DoubleUtil.isNegativeInfinity(f) || DoubleUtil.isPositiveInfinity(f)) {
            throw new OverflowError(StringHelper.formatMessage("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", Float.valueOf(f)));
        }
        BigDecimal bigDecimal = new BigDecimal(f);
        if (bigDecimal.scale() > digitCount(bigDecimal)) {
            if (digitCount(bigDecimal) > 29) {
                bigDecimal = bigDecimal.setScale(7 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
                if (bigDecimal.scale() > 28) {
                    bigDecimal = bigDecimal.setScale(28, 4);
                }
            }
        } else if (digitCount(bigDecimal) > 7) {
            bigDecimal = bigDecimal.setScale(7 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
        }
        return normalize(new DotNetDecimal(bigDecimal));
    }

    public static DotNetDecimal fromUInt64(long j) {
        return fromUInt64Exact(j);
    }

    public static DotNetDecimal fromInt16(short s) {
        return fromInt32Exact(s);
    }

    public static DotNetDecimal wrapDouble(double d) {
        return fromDouble(d);
    }

    public static DotNetDecimal parse(String str, Callback nameMap) {
        return tryParse(str, 111, nameMap);
    }

    public static DotNetDecimal negate(DotNetDecimal decimal) {
        return new DotNetDecimal(decimal.value.negate());
    }

    public static DotNetDecimal round(DotNetDecimal decimal) {
        if (greaterThan(decimal, Zero)) {
            return truncate(decimal);
        }
        return negate(truncate(negate(decimal)));
    }

    private static boolean tryParseInto(String str, int i, Callback nameMap, DotNetDecimal[] result) {
        NumberSymbols from = nameMap == null ? NumberSymbols.createEmpty() : NumberSymbols.from(nameMap);
        String trimWhitespace = StringHelper.trimWhitespace(StringHelper.contains(str, "\u0000") ? StringHelper.replaceString(str, "\u0000", "") : str);
        if (i == 111) {
            if (trimWhitespace.startsWith("(") && trimWhitespace.endsWith(")")) {
                String trimWhitespace2 = StringHelper.trimWhitespace(StringHelper.substring(trimWhitespace, 1, trimWhitespace.length() - 2));
                trimWhitespace = from.getMinusSign() + trimWhitespace2;
            }
            if (StringHelper.indexOfOrdinal(trimWhitespace, from.getCurrencyGroupingSeparator()) != -1 && !from.getCurrencyGroupingSeparator().equals(from.getCurrencyDecimalSeparator())) {
                trimWhitespace = StringHelper.replaceString(trimWhitespace, from.getCurrencyGroupingSeparator(), "");
            }
        } else if (i == 383) {
            if (StringHelper.indexOfOrdinal(trimWhitespace, from.getCurrencySymbol()) != -1) {
                trimWhitespace = StringHelper.trimWhitespace(StringHelper.replaceString(trimWhitespace, from.getCurrencySymbol(), ""));
            }
            if (trimWhitespace.startsWith("(") && trimWhitespace.endsWith(")")) {
                trimWhitespace = from.getMinusSign() + StringHelper.trimWhitespace(StringHelper.substring(trimWhitespace, 1, trimWhitespace.length() - 2));
            }
            if (StringHelper.indexOfOrdinal(trimWhitespace, from.getCurrencyGroupingSeparator()) != -1) {
                trimWhitespace = StringHelper.replaceString(trimWhitespace, from.getCurrencyGroupingSeparator(), "");
            }
        } else if (i == 7 || i == 167) {
            if (StringHelper.indexOfOrdinal(trimWhitespace, from.getCurrencyGroupingSeparator()) != -1) {
                trimWhitespace = StringHelper.replaceString(trimWhitespace, from.getCurrencyGroupingSeparator(), "");
            }
        }
        boolean allowDecimalPoint = (i & 32) != 0;
        boolean allowCurrencySymbol = (i & 256) != 0;
        try {
            if (!allowDecimalPoint) {
                if (StringHelper.contains(trimWhitespace, allowCurrencySymbol ? from.getCurrencyDecimalSeparator() : from.getDecimalSeparator())) {
                    throw new InvalidFormatException();
                }
            } else {
                String str2 = allowCurrencySymbol ? from.getCurrencyDecimalSeparator() : from.getDecimalSeparator();
                if (StringHelper.indexOfOrdinal(trimWhitespace, str2) != -1) {
                    trimWhitespace = StringHelper.replaceString(trimWhitespace, str2, ".");
                }
            }
            BigDecimal bigDecimal = new BigDecimal(trimWhitespace);
            if (bigDecimal.compareTo(MaxValue.value) > 0 || bigDecimal.compareTo(MinValue.value) < 0) {
                throw new OverflowError();
            }
            result[0] = fromBigDecimal(bigDecimal);
            return true;
        } catch (NumberFormatException e) {
            throw new InvalidFormatException(e.getMessage());
        }
    }

    public static DotNetDecimal truncate(DotNetDecimal decimal) {
        return new DotNetDecimal(decimal.value.divide(BigDecimal.valueOf(1), 0, 1));
    }

    public static DotNetDecimal fromUInt64Exact(long j) {
        BigDecimal bigDecimal = new BigDecimal(new BigInteger(Long.toUnsignedString(j)));
        if (bigDecimal.scale() > 20) {
            bigDecimal = bigDecimal.setScale(20, 4);
        }
        return new DotNetDecimal(bigDecimal);
    }

    public static boolean valuesEqual(DotNetDecimal decimal, DotNetDecimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return false;
        }
        return sameValue(decimal, decimal2);
    }

    public static char toChar(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromInt32Exact(65535)) || lessThan(decimal, fromInt64Exact(0))) {
            throw new OverflowError("Value was either too large or too small for an Char.");
        }
        return (char) ((int) decimal.value.longValue());
    }

    public static DotNetDecimal fromInt32Exact(int i) {
        BigDecimal bigDecimal = new BigDecimal(i);
        if (bigDecimal.scale() > 10) {
            bigDecimal = bigDecimal.setScale(10, 4);
        }
        return new DotNetDecimal(bigDecimal);
    }

    public static int compare(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return decimal.value.compareTo(decimal2.value);
    }

    public static DotNetDecimal fromUnsignedLong(long j) {
        BigDecimal bigDecimal = new BigDecimal(j);
        if (bigDecimal.scale() > 10) {
            bigDecimal = bigDecimal.setScale(10, 4);
        }
        return new DotNetDecimal(bigDecimal);
    }

    public static DotNetDecimal parseString(String str) {
        return tryParse(str, 111, null);
    }

    public static int toUInt16(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromInt32Exact(65535)) || lessThan(decimal, fromInt32Exact(0))) {
            throw new OverflowError("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        return round(decimal).value.shortValue() & 65535;
    }

    public static boolean notEqual(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return !valuesEqual(decimal, decimal2);
    }

    public static DotNetDecimal fromUnsignedByte(byte b) {
        return fromInt32Exact(b & 255);
    }

    public static boolean greaterThanOrEqual(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return decimal != null && decimal2 != null && compare(decimal, decimal2) >= 0;
    }

    public static DotNetDecimal sum(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return addValues(decimal, decimal2);
    }

    private static int digitCount(BigDecimal bigDecimal) {
        BigInteger unscaledValue = bigDecimal.unscaledValue();
        boolean negative = unscaledValue.signum() == -1;
        int length = unscaledValue.toString().length();
        return negative ? length - 1 : length;
    }

    public static byte toByte(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromInt32Exact(255)) || lessThan(decimal, Zero)) {
            throw new OverflowError("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
        return round(decimal).value.byteValue();
    }

    public static short toInt16(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromInt32Exact(32767)) || lessThan(decimal, fromInt32Exact(-32768))) {
            throw new OverflowError("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }
        return round(decimal).value.shortValue();
    }

    public static int toInt32Unchecked(DotNetDecimal decimal) {
        return (int) decimal.value.longValue();
    }

    public static float toFloat(DotNetDecimal decimal) {
        return decimal.value.floatValue();
    }

    public static DotNetDecimal normalize(DotNetDecimal decimal) {
        BigDecimal bigDecimal = decimal.value;
        String bigDecimal2 = bigDecimal.toPlainString();
        String decimalSeparator = ".";
        while (bigDecimal2.endsWith("0") && bigDecimal2.indexOf(decimalSeparator) != -1) {
            bigDecimal = bigDecimal.setScale(bigDecimal.scale() - 1);
            bigDecimal2 = bigDecimal.toPlainString();
        }
        return new DotNetDecimal(bigDecimal);
    }

    public static boolean lessThanOrEqual(DotNetDecimal decimal, DotNetDecimal decimal2) {
        return decimal != null && decimal2 != null && compare(decimal, decimal2) <= 0;
    }

    public static long toUInt64(DotNetDecimal decimal) {
        if (greaterThan(decimal, new DotNetDecimal("18446744073709551615")) || lessThan(decimal, fromUInt64Exact(0))) {
            throw new OverflowError("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        }
        return round(decimal).value.longValue();
    }

    public static byte toSByte(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromInt32Exact(127)) || lessThan(decimal, fromInt32Exact(-128))) {
            throw new OverflowError("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
        return round(decimal).value.byteValue();
    }

    public static DotNetDecimal addValues(DotNetDecimal decimal, DotNetDecimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return null;
        }
        return fromBigDecimal(decimal.value.add(decimal2.value));
    }

    public static double toDoubleValue(DotNetDecimal decimal) {
        return decimal.value.doubleValue();
    }

    public static DotNetDecimal fromUInt16(int i) {
        return fromInt32Exact(i & 65535);
    }

    public static long toUInt32(DotNetDecimal decimal) {
        if (greaterThan(decimal, fromUnsignedLong(4294967295L)) || lessThan(decimal, fromUnsignedLong(0))) {
            throw new OverflowError("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return round(decimal).value.intValue() & 4294967295L;
    }

    public static float toSingleValue(DotNetDecimal decimal) {
        return ConvertUtil.toSingle(decimal);
    }

    public static DotNetDecimal fromSingle(float f) {
        return fromFloat(f);
    }

    public static DotNetDecimal negateValue(DotNetDecimal decimal) {
        return negate(decimal);
    }

    public static DotNetDecimal fromChar(char c) {
        return fromInt32Exact(c);
    }

    public static DotNetDecimal divide(DotNetDecimal decimal, DotNetDecimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return null;
        }
        if (decimal2.isZero()) {
            throw new DivideByZeroException();
        } else if (decimal.isZero()) {
            return Zero;
        } else {
            BigDecimal stripTrailingZeros = decimal.value.divide(decimal2.value, 28, 4).stripTrailingZeros();
            if (stripTrailingZeros.scale() < 0) {
                stripTrailingZeros = stripTrailingZeros.setScale(0, 4);
            }
            return fromBigDecimal(stripTrailingZeros);
        }
    }

    public static double toDoubleUnchecked(DotNetDecimal decimal) {
        return decimal.value.doubleValue();
    }

    // Packs the value into four ints: low, middle and high 32 bits of the magnitude, then sign and scale.
    public static int[] toBits(DotNetDecimal decimal) {
        boolean negative;
        DotNetDecimal decimal2;
        if (lessThan(decimal, Zero)) {
            decimal2 = negate(decimal);
            negative = true;
        } else {
            negative = false;
            decimal2 = decimal;
        }
        BigDecimal bigDecimal = decimal2.value;
        int scale = bigDecimal.scale();
        if (scale < 0) {
            bigDecimal = bigDecimal.setScale(0);
            scale = 0;
        }
        byte[] byteArray = bigDecimal.unscaledValue().toByteArray();
        byte[] magnitude = new byte[12];
        int sourceIndex = byteArray.length - 1;
        int targetIndex = 11;
        while (targetIndex >= 0) {
            magnitude[targetIndex] = byteArray[sourceIndex];
            if (sourceIndex - 1 < 0) {
                break;
            }
            targetIndex--;
            sourceIndex--;
        }
        byte[] flags = new byte[4];
        if (scale > 0) {
            flags[1] = (byte) scale;
        }
        if (negative) {
            flags[0] = Byte.MIN_VALUE;
        }
        byte[] high = new byte[4];
        byte[] mid = new byte[4];
        byte[] low = new byte[4];
        low[3] = magnitude[11];
        low[2] = magnitude[10];
        low[1] = magnitude[9];
        low[0] = magnitude[8];
        mid[3] = magnitude[7];
        mid[2] = magnitude[6];
        mid[1] = magnitude[5];
        mid[0] = magnitude[4];
        high[3] = magnitude[3];
        high[2] = magnitude[2];
        high[1] = magnitude[1];
        high[0] = magnitude[0];
        int[] bits = new int[4];
        bits[0] = ByteArrayCodec.readInt(low, 0, false);
        bits[1] = ByteArrayCodec.readInt(mid, 0, false);
        bits[2] = ByteArrayCodec.readInt(high, 0, false);
        bits[3] = ByteArrayCodec.readInt(flags, 0, false);
        return bits;
    }

    public static boolean sameValue(DotNetDecimal decimal, DotNetDecimal decimal2) {
        if (compare(decimal, decimal2) != 0) {
            int[] bits = toBits(decimal);
            int[] otherBits = toBits(decimal2);
            return bits[0] == otherBits[0] && bits[1] == otherBits[1] && bits[2] == otherBits[2] && bits[3] == otherBits[3];
        }
        return true;
    }

    public static boolean equalsDecimal(DotNetDecimal d1, DotNetDecimal d2) {
        return valuesEqual(d1, d2);
    }

    public boolean equalsDecimal(DotNetDecimal decimal) {
        return sameValue(decimal, this);
    }

    @Override
    public float readSingle(Callback nameMap) {
        return ConvertUtil.toSingle(this);
    }

    @Override
    public byte readByte(Callback nameMap) {
        return ConvertUtil.toByte(this);
    }

    @Override
    public long readLong(Callback nameMap) {
        return ConvertUtil.toInt64(this);
    }

    @Override
    public DotNetDecimal readDateTime(Callback nameMap) {
        return this;
    }

    @Override
    public DotNetDecimal copy() {
        DotNetDecimal decimal = new DotNetDecimal();
        copyValueTo(decimal);
        return decimal;
    }

    @Override
    public char readChar(Callback nameMap) {
        throw new InvalidCastError();
    }

    @Override
    public int readInt(Callback nameMap) {
        return ConvertUtil.toInt32(this);
    }

    @Override
    public boolean readBoolean(Callback nameMap) {
        return ConvertUtil.toBoolean(this);
    }

    public void copyValueTo(DotNetDecimal target) {
        target.value = this.value;
    }

    @Override
    public short readShort(Callback nameMap) {
        return ConvertUtil.toInt16(this);
    }

    @Override
    public double readDouble(Callback nameMap) {
        return ConvertUtil.toDouble(this);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DotNetDecimal) {
            return equalsDecimal((DotNetDecimal) obj);
        }
        if (obj instanceof Integer) {
            return equalsDecimal(DotNetDecimal.fromInt32Exact(ConvertUtil.objectToInt32(obj)));
        }
        if (obj instanceof Long) {
            return equalsDecimal(DotNetDecimal.fromInt64Exact(ConvertUtil.objectToInt64(obj)));
        }
        if (obj instanceof Double) {
            try {
                return equalsDecimal(DotNetDecimal.fromDouble(ConvertUtil.objectToDouble(obj)));
            } catch (OverflowError e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equality ignores scale, so the hash must too.
        return this.value.stripTrailingZeros().hashCode();
    }

    @Override
    public int compareTo(DotNetDecimal other) {
        return compare(this, other);
    }

    public String formatG(Callback nameMap) {
        return transform("G", nameMap);
    }

    public boolean isZero() {
        return equalsDecimal(Zero);
    }

    @Override
    public String transform(String format, Callback nameMap) {
        return NumberFormatter.formatDecimal(format, this, nameMap);
    }

    @Override
    public String toString() {
        return transform("G", null);
    }

  /** The exact value. */
  public BigDecimal toBigDecimal() {
    return this.value;
  }
}
